/*
 * Reuses the shared clock behaviour under its own entity type and adds per-entity chime fields:
 * the last hour seen, the chimes left and a tick counter.
 */
package com.solvafen.blockentity

import com.solvafen.registry.ModBlockEntities
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.state.BlockState

class LargeLedAnalogClockBlockEntity(pos: BlockPos, state: BlockState) :
    DigitalClockBlockEntity(ModBlockEntities.LARGE_LED_ANALOG_CLOCK_ENTITY.get(), pos, state) {

    // Per-clock chime tracking - lastChimeHour starts at -1 (not yet initialized).
    var lastChimeHour: Int = -1
    var chimesRemaining: Int = 0
    var chimeTickCounter: Int = 0
}
