/*
 * Supplies the tower pendulum's block behaviour, which has no block states and no collision
 * changes of its own. Each placed block gets a TowerPendulumBlockEntity, and getTicker gives the
 * game a ticker that forwards each tick to TowerPendulumBlockEntity.tick. That ticker is returned
 * only for the registered pendulum type. All visuals come from the entity's renderer.
 */
package com.solvafen.block

import com.solvafen.blockentity.TowerPendulumBlockEntity
import com.solvafen.registry.ModBlockEntities
import com.mojang.serialization.MapCodec
import net.minecraft.core.BlockPos
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.EntityBlock
import net.minecraft.world.level.block.RenderShape
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityTicker
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState

/**
 * The pendulum hung inside the clock tower; the block is invisible and its block entity's
 * renderer draws the swing.
 */
class TowerPendulumBlock(properties: BlockBehaviour.Properties) : Block(properties), EntityBlock {

    companion object {
        /**
         * simpleCodec builds the codec from the constructor alone, so the block serialises nothing
         * beyond its properties.
         */
        val CODEC: MapCodec<TowerPendulumBlock> = simpleCodec(::TowerPendulumBlock)
    }

    override fun codec(): MapCodec<TowerPendulumBlock> = CODEC

    /**
     * With no block model drawn, the block's states need no model; the renderer alone shows the
     * rod and bob.
     */
    override fun getRenderShape(state: BlockState): RenderShape = RenderShape.INVISIBLE

    /**
     * The entity is created with this block's position and state; its type must list the hosting
     * block in ModBlockEntities to be accepted.
     */
    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity =
        TowerPendulumBlockEntity(pos, state)

    /**
     * There is no side check, so client and server both get the ticker. For any type other than
     * TOWER_PENDULUM_ENTITY the helper returns null and nothing ticks.
     */
    override fun <T : BlockEntity> getTicker(
        level: Level, state: BlockState, type: BlockEntityType<T>
    ): BlockEntityTicker<T>? =
        createTickerHelper(
            type,
            ModBlockEntities.TOWER_PENDULUM_ENTITY.get(),
            BlockEntityTicker<TowerPendulumBlockEntity> { l, p, s, be -> TowerPendulumBlockEntity.tick(l, p, s, be) }
        )

    /**
     * The cast holds because the ticker is returned only when both types are the same instance.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <E : BlockEntity, A : BlockEntity> createTickerHelper(
        type: BlockEntityType<A>, targetType: BlockEntityType<E>, ticker: BlockEntityTicker<in E>
    ): BlockEntityTicker<A>? =
        if (targetType === type) ticker as BlockEntityTicker<A> else null
}
