package com.solvafen.blockentity

import com.solvafen.registry.ModBlockEntities
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.state.BlockState

/**
 * The shared tick checks for this class to strike the bell at 4, 8 and 12 o'clock.
 */
class TowerAnalogClockBlockEntity(pos: BlockPos, state: BlockState) :
    DigitalClockBlockEntity(ModBlockEntities.TOWER_ANALOG_CLOCK_ENTITY.get(), pos, state) {

    // Per-clock chime tracking - lastChimeHour starts at -1 so the first tick initializes
    // without triggering a false chime.
    var lastChimeHour: Int = -1
    /**
     * Strikes still to play for the current hour, counted down one per 30 ticks.
     */
    var chimesRemaining: Int = 0
    var chimeTickCounter: Int = 0
}
