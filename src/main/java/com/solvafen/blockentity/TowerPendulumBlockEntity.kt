/*
 * Keeps a client-only swing phase for a tower pendulum block: each client tick the static tick
 * function advances swingTick by pi/20 and plays a quiet hi-hat note whenever the phase passes
 * pi/2 within the current half-turn.
 */
package com.solvafen.blockentity

import com.solvafen.registry.ModBlockEntities
import net.minecraft.core.BlockPos
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState

class TowerPendulumBlockEntity(pos: BlockPos, state: BlockState) :
    BlockEntity(ModBlockEntities.TOWER_PENDULUM_ENTITY.get(), pos, state) {

    /**
     * Changed only on the client by tick and not persisted by this class, so every client starts
     * counting from 0 when the block entity is created.
     */
    var swingTick: Float = 0f

    companion object {
        fun tick(level: Level, pos: BlockPos, state: BlockState, entity: TowerPendulumBlockEntity) {
            if (level.isClientSide) {
                val oldTick = entity.swingTick
                // At pi/20 per tick, one half-turn of pi takes 20 ticks.
                entity.swingTick += 0.15707964f // PI / 20.0
                
                // Play a tick sound each time the swing phase crosses pi / 2
                val pi = Math.PI.toFloat()
                // Reducing both values modulo pi means the crossing is caught once per half-turn:
                // from 0 it first triggers near the 10th tick (about 1.5708), then roughly every
                // 20 ticks after that.
                if (oldTick % pi < pi / 2f && entity.swingTick % pi >= pi / 2f) {
                    level.playLocalSound(
                        pos.x + 0.5, pos.y + 0.5, pos.z + 0.5,
                        SoundEvents.NOTE_BLOCK_HAT.value(), SoundSource.BLOCKS, 0.5f, 1.5f, false
                    )
                }
            }
        }
    }
}
