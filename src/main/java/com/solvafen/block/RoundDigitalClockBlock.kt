/*
 * Defines a clock block that hangs on the side of another block, storing FACE and FACING and
 * owning a RoundDigitalClockBlockEntity. Placement rejects top and bottom clicks and lets the
 * parent class pick the orientation. The outline is a thin plate against the supporting wall.
 * Clicks silence a ringing alarm on the server or open the clock screen on the client, and ticking
 * goes to the shared DigitalClockBlockEntity.tick when the entity type matches.
 */
package com.solvafen.block

import com.solvafen.ClientHelper
import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.blockentity.RoundDigitalClockBlockEntity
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
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityTicker
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.StateDefinition
import net.minecraft.world.level.block.state.properties.AttachFace
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.shapes.CollisionContext
import net.minecraft.world.phys.shapes.Shapes
import net.minecraft.world.phys.shapes.VoxelShape

/**
 * DigitalClock 圓形時鐘方塊
 * 提供各方向不同的碰撞箱
 */
class RoundDigitalClockBlock(properties: BlockBehaviour.Properties) : 
    FaceAttachedHorizontalDirectionalBlock(properties), 
    EntityBlock {

    companion object {
        val CODEC: MapCodec<RoundDigitalClockBlock> = simpleCodec(::RoundDigitalClockBlock)
        
        /**
         * Each wall box is 4 sixteenths thick on the side opposite FACING (FACING NORTH spans z
         * 12–16) and stops 0.01 short of the block edges on the other two axes.
         */
        private val SHAPE_WALL_NORTH = Block.box(0.01, 0.01, 12.0, 15.99, 15.99, 16.0)
        private val SHAPE_WALL_SOUTH = Block.box(0.01, 0.01, 0.0, 15.99, 15.99, 4.0)
        /**
         * West and east use the same layout along x: WEST hugs x 12–16 and EAST hugs x 0–4.
         */
        private val SHAPE_WALL_WEST = Block.box(12.0, 0.01, 0.01, 16.0, 15.99, 15.99)
        private val SHAPE_WALL_EAST = Block.box(0.0, 0.01, 0.01, 4.0, 15.99, 15.99)
    }

    init {
        registerDefaultState(stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(FACE, AttachFace.WALL))
    }

    override fun codec(): MapCodec<RoundDigitalClockBlock> = CODEC

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        builder.add(FACING, FACE)
    }

    /**
     * Returning null cancels placement, so clicking the top or bottom of a block places nothing.
     */
    override fun getStateForPlacement(context: BlockPlaceContext): BlockState? {
        // 只允許貼於牆壁，不允許天花板或地板
        if (context.clickedFace.axis.isVertical) return null
        // For a side click, the parent class fills in FACE and FACING from the context.
        return super.getStateForPlacement(context)
    }

    override fun getShape(state: BlockState, level: BlockGetter, pos: BlockPos, context: CollisionContext): VoxelShape {
        val facing = state.getValue(FACING)
        val face = state.getValue(FACE)

        // Only WALL states get a thin plate, and any FLOOR or CEILING state uses a full cube.
        return if (face == AttachFace.WALL) {
            when (facing) {
                Direction.NORTH -> SHAPE_WALL_NORTH
                Direction.SOUTH -> SHAPE_WALL_SOUTH
                Direction.WEST -> SHAPE_WALL_WEST
                Direction.EAST -> SHAPE_WALL_EAST
                else -> Shapes.block()
            }
        } else {
            Shapes.block()
        }
    }

    override fun useWithoutItem(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        player: Player,
        hit: BlockHitResult
    ): InteractionResult {
        // Unlike the desk clock, there is no sneak branch here: a ringing alarm is handled first,
        // and the screen opens only when no alarm is active.
        val be = level.getBlockEntity(pos) as? RoundDigitalClockBlockEntity
        if (be != null) {
            if (be.alarmActive) {
                // The server clears alarmActive and frozenTimeHMS, marks the entity for saving and
                // pushes a block update, while the client only returns SUCCESS.
                if (!level.isClientSide) {
                    be.alarmActive = false
                    be.frozenTimeHMS = null
                    be.setChanged()
                    level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
                }
                return InteractionResult.SUCCESS
            }
            if (level.isClientSide) {
                // The callback is nullable, so no screen opens while it is unset, and the server
                // opens nothing.
                ClientHelper.openClockScreen?.invoke(pos, be.clockData)
            }
        }
        return InteractionResult.SUCCESS
    }

    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity {
        return RoundDigitalClockBlockEntity(pos, state)
    }

    override fun <T : BlockEntity> getTicker(
        level: Level,
        state: BlockState,
        type: BlockEntityType<T>
    ): BlockEntityTicker<T>? {
        // Only this block's registered entity type gets a ticker, and any other type gets null.
        val targetType = ModBlockEntities.ROUND_DIGITAL_CLOCK_ENTITY.get()
        return createTickerHelper(type, targetType, 
            BlockEntityTicker<RoundDigitalClockBlockEntity> { l, p, s, be -> DigitalClockBlockEntity.tick(l, p, s, be) }
        )
    }

    private fun <E : BlockEntity, A : BlockEntity> createTickerHelper(
        type: BlockEntityType<A>,
        targetType: BlockEntityType<E>,
        ticker: BlockEntityTicker<in E>
    ): BlockEntityTicker<A>? {
        // The cast runs only when the requested and registered types are equal.
        return if (targetType == type) ticker as BlockEntityTicker<A> else null
    }
}
