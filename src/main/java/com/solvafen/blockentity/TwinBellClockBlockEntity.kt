/*
 * Gives the twin bell clock its own block entity type while reusing DigitalClockBlockEntity
 * unchanged.
 */
package com.solvafen.blockentity

import com.solvafen.registry.ModBlockEntities
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.state.BlockState

class TwinBellClockBlockEntity(pos: BlockPos, state: BlockState) :
    DigitalClockBlockEntity(ModBlockEntities.TWIN_BELL_CLOCK_ENTITY.get(), pos, state)
