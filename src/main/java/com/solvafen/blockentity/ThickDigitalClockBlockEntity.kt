/*
 * Reuses DigitalClockBlockEntity's time, alarm, storage and ticking logic, bound to this block's
 * own entity type.
 */
package com.solvafen.blockentity

import com.solvafen.registry.ModBlockEntities
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.state.BlockState

class ThickDigitalClockBlockEntity(pos: BlockPos, state: BlockState) :
    DigitalClockBlockEntity(ModBlockEntities.THICK_DIGITAL_CLOCK_ENTITY.get(), pos, state)
