/*
 * Defines a free-standing clock block that keeps a horizontal FACING and owns a
 * PinkDeskClockBlockEntity holding its rotation, alarm and clock data. Placement turns the block
 * toward the player. Clicks then branch on sneaking, alarm state and side, write block-entity
 * fields, and push a block update so clients redraw. Ticking goes to the shared
 * DigitalClockBlockEntity.tick, wired in through getTicker.
 */
package com.solvafen.block

import com.solvafen.ClientHelper
import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.blockentity.PinkDeskClockBlockEntity
import com.solvafen.registry.ModBlockEntities
import com.mojang.serialization.MapCodec
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.context.BlockPlaceContext
import net.minecraft.world.level.BlockGetter
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.EntityBlock
import net.minecraft.world.level.block.HorizontalDirectionalBlock
import net.minecraft.world.level.block.RenderShape
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityTicker
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.StateDefinition
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.shapes.CollisionContext
import net.minecraft.world.phys.shapes.Shapes
import net.minecraft.world.phys.shapes.VoxelShape

/**
 * DigitalClock Pink Desk Clock 方塊
 * 提供 NORTH/SOUTH/WEST/EAST 不同角度的碰撞箱
 */
class PinkDeskClockBlock(properties: BlockBehaviour.Properties) : 
    HorizontalDirectionalBlock(properties), 
    EntityBlock {

    companion object {
        val CODEC: MapCodec<PinkDeskClockBlock> = simpleCodec(::PinkDeskClockBlock)
        
        // 定義不同角度的碰撞箱形狀
        private val SHAPE_NORTH = Block.box(3.0, 0.0, 5.0, 13.0, 6.0, 11.0)
        /**
         * Coordinates are in sixteenths of a block: x 3–13, y 0–6, z 5–11 gives a box 10 wide, 6
         * tall and 6 deep resting on the floor, and this box is identical to the north one.
         */
        private val SHAPE_SOUTH = Block.box(3.0, 0.0, 5.0, 13.0, 6.0, 11.0)
        /**
         * West and east swap the x and z ranges, so the long side runs along z after a quarter
         * turn.
         */
        private val SHAPE_WEST = Block.box(5.0, 0.0, 3.0, 11.0, 6.0, 13.0)
        private val SHAPE_EAST = Block.box(5.0, 0.0, 3.0, 11.0, 6.0, 13.0)
    }

    init {
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH))
    }

    override fun codec(): MapCodec<PinkDeskClockBlock> = CODEC

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        builder.add(FACING)
    }

    /**
     * Opposite directions share one box because each box is symmetric front to back, and any
     * non-horizontal value gets a full cube.
     */
    override fun getShape(state: BlockState, level: BlockGetter, pos: BlockPos, context: CollisionContext): VoxelShape {
        return when (state.getValue(FACING)) {
            Direction.NORTH, Direction.SOUTH -> SHAPE_NORTH
            Direction.WEST, Direction.EAST -> SHAPE_WEST
            else -> Shapes.block()
        }
    }

    /**
     * Example: a player looking north has horizontalDirection NORTH, so the clock gets FACING
     * SOUTH and turns toward the player.
     */
    override fun getStateForPlacement(ctx: BlockPlaceContext): BlockState? {
        // 放置的朝向與放置時面對的位置相反
        return this.defaultBlockState().setValue(FACING, ctx.horizontalDirection.opposite)
    }

    override fun getRenderShape(state: BlockState): RenderShape = RenderShape.MODEL

    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity {
        return PinkDeskClockBlockEntity(pos, state)
    }

    override fun useWithoutItem(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        player: Player,
        hit: BlockHitResult
    ): InteractionResult {
        // Sneaking only turns the floorRotation and skips the alarm and screen branches, and this
        // path runs on both client and server.
        if (player.isShiftKeyDown) {
            val be = level.getBlockEntity(pos) as? PinkDeskClockBlockEntity
            be?.let {
                // Each click adds 45°, and the modulo wraps 315 + 45 = 360 back to 0.
                it.floorRotation = (it.floorRotation + 45f) % 360f
                it.setChanged()
                // setChanged marks the entity for saving, and the update sends the new data to
                // clients; the same state is passed as old and new because only entity data
                // changed.
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
            }
            return InteractionResult.SUCCESS
        }
        val be = level.getBlockEntity(pos) as? PinkDeskClockBlockEntity
        if (be != null) {
            // A ringing alarm takes priority: the click silences it and does not open the screen.
            if (be.alarmActive) {
                // Only the server clears the alarm and frozen time, and the client still returns
                // SUCCESS and receives the cleared values through the block update.
                if (!level.isClientSide) {
                    be.alarmActive = false
                    be.frozenTimeHMS = null
                    be.setChanged()
                    level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
                }
                return InteractionResult.SUCCESS
            }
            if (level.isClientSide) {
                // The callback is nullable, so no screen opens while it is unset.
                ClientHelper.openClockScreen?.invoke(pos, be.clockData)
            }
        }
        return InteractionResult.SUCCESS
    }

    override fun <T : BlockEntity> getTicker(
        level: Level,
        state: BlockState,
        type: BlockEntityType<T>
    ): BlockEntityTicker<T>? {
        // getTicker is called with whatever entity type is present, and only this block's
        // registered type gets a ticker; others get null and do not tick.
        val targetType = ModBlockEntities.PINK_DESK_CLOCK_ENTITY.get()
        return createTickerHelper(type, targetType,
            BlockEntityTicker<PinkDeskClockBlockEntity> { l, p, s, be -> DigitalClockBlockEntity.tick(l, p, s, be) }
        )
    }

    private fun <E : BlockEntity, A : BlockEntity> createTickerHelper(
        type: BlockEntityType<A>,
        targetType: BlockEntityType<E>,
        ticker: BlockEntityTicker<in E>
    ): BlockEntityTicker<A>? {
        // The unchecked cast is reached only when both type objects are equal, so the ticker
        // receives the entity type it was written for.
        return if (targetType == type) ticker as BlockEntityTicker<A> else null
    }
}
