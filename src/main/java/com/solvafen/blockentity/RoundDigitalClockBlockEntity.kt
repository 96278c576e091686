/*
 * Inherits every clock behaviour from DigitalClockBlockEntity and passes its own registered type
 * to the parent constructor.
 */
package com.solvafen.blockentity

import com.solvafen.registry.ModBlockEntities
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.state.BlockState

class RoundDigitalClockBlockEntity(pos: BlockPos, state: BlockState) :
    DigitalClockBlockEntity(ModBlockEntities.ROUND_DIGITAL_CLOCK_ENTITY.get(), pos, state)
