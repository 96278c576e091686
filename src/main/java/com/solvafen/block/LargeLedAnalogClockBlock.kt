/*
 * Defines a clock block that mounts on a floor, ceiling or wall and keeps its FACE and FACING
 * choice in the block state. Placement tries the player's look directions in turn and keeps the
 * first attachment that can survive at the clicked spot. A block entity holds the clock's data.
 * Using the block rotates floor and ceiling clocks, silences an active alarm, or opens the clock
 * screen, in that order of precedence. Ticking goes through DigitalClockBlockEntity.tick for this
 * block's entity type.
 */
package com.solvafen.block

import com.solvafen.ClientHelper
import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.blockentity.LargeLedAnalogClockBlockEntity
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
import net.minecraft.world.level.block.RenderShape
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityTicker
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.StateDefinition
import net.minecraft.world.level.block.state.properties.AttachFace
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.shapes.CollisionContext
import net.minecraft.world.phys.shapes.VoxelShape

class LargeLedAnalogClockBlock(properties: BlockBehaviour.Properties) : FaceAttachedHorizontalDirectionalBlock(properties), EntityBlock {

    /**
     * Without a placement context, the block is a north-facing wall clock.
     */
    init {
        registerDefaultState(
            stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(FACE, AttachFace.WALL)
        )
    }

    override fun codec(): MapCodec<LargeLedAnalogClockBlock> = CODEC

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        builder.add(FACING, FACE)
    }

    override fun getShape(state: BlockState, level: BlockGetter, pos: BlockPos, context: CollisionContext): VoxelShape {
        // Each shape is a 4-pixel slab against the surface the block is attached to. The else
        // branch covers UP and DOWN, which a wall state is not expected to hold.
        return when (state.getValue(FACE)) {
            AttachFace.FLOOR -> SHAPE_FLOOR
            AttachFace.CEILING -> SHAPE_CEILING
            AttachFace.WALL -> when (state.getValue(FACING)) {
                Direction.NORTH -> SHAPE_WALL_NORTH
                Direction.SOUTH -> SHAPE_WALL_SOUTH
                Direction.WEST -> SHAPE_WALL_WEST
                Direction.EAST -> SHAPE_WALL_EAST
                else -> SHAPE_WALL_NORTH
            }
        }
    }

    /**
     * Candidates follow the order of nearestLookingDirections. Returning null cancels the
     * placement.
     */
    override fun getStateForPlacement(ctx: BlockPlaceContext): BlockState? {
        val directions = ctx.nearestLookingDirections
        for (direction in directions) {
            val blockState = if (direction.axis == Direction.Axis.Y) {
                defaultBlockState()
                    .setValue(FACE, if (direction == Direction.UP) AttachFace.CEILING else AttachFace.FLOOR)
                    .setValue(FACING, ctx.horizontalDirection)
            } else {
                // The clock faces back toward the player. Looking NORTH gives FACING SOUTH, whose
                // shape (z 0 to 4) sits against the block on the north side.
                defaultBlockState()
                    .setValue(FACE, AttachFace.WALL)
                    .setValue(FACING, direction.opposite)
            }
            if (blockState.canSurvive(ctx.level, ctx.clickedPos)) {
                return blockState
            }
        }
        return null
    }

    /**
     * With INVISIBLE, no block model is drawn for this state.
     */
    override fun getRenderShape(state: BlockState): RenderShape = RenderShape.INVISIBLE

    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity {
        return LargeLedAnalogClockBlockEntity(pos, state)
    }

    override fun useWithoutItem(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        player: Player,
        hit: BlockHitResult
    ): InteractionResult {
        // Sneaking on a floor or ceiling clock turns it by 45 degrees
        if (player.isShiftKeyDown && state.getValue(FACE) != AttachFace.WALL) {
            // This branch has no isClientSide check, so both sides apply the rotation. On the
            // client, this keeps the turn visible before the server update arrives.
            val be = level.getBlockEntity(pos) as? LargeLedAnalogClockBlockEntity
            if (be != null) {
                // The rotation steps through eight positions and wraps. For example, 315 + 45 =
                // 360, and 360 % 360 = 0.
                be.floorRotation = (be.floorRotation + 45f) % 360f
                be.setChanged()
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
            }
            return InteractionResult.SUCCESS
        }

        val be = level.getBlockEntity(pos) as? LargeLedAnalogClockBlockEntity
        if (be != null) {
            // An active alarm takes precedence over opening the screen, so the first click only
            // silences it.
            if (be.alarmActive) {
                // Only the server clears the alarm. The client still returns SUCCESS so the click
                // is consumed there too.
                if (!level.isClientSide) {
                    be.alarmActive = false
                    // Clearing frozenTimeHMS together with alarmActive means both are reset in one
                    // synced update.
                    be.frozenTimeHMS = null
                    be.setChanged()
                    level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
                }
                return InteractionResult.SUCCESS
            }
            if (level.isClientSide) {
                // The hook is nullable. When it is unset, the click does nothing visible.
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
        // The ticker is returned only for the registered LARGE_LED_ANALOG_CLOCK_ENTITY type, and
        // it has no side check.
        return createTickerHelper(
            type,
            ModBlockEntities.LARGE_LED_ANALOG_CLOCK_ENTITY.get()
        ) { l, p, s, be -> DigitalClockBlockEntity.tick(l, p, s, be) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <E : BlockEntity, A : BlockEntity> createTickerHelper(
        type: BlockEntityType<A>,
        targetType: BlockEntityType<E>,
        ticker: BlockEntityTicker<in E>
    ): BlockEntityTicker<A>? {
        // The unchecked cast is backed by the equality check: when the types match, A and E are
        // the same entity type.
        return if (targetType == type) ticker as BlockEntityTicker<A> else null
    }

    companion object {
        val CODEC: MapCodec<LargeLedAnalogClockBlock> = simpleCodec(::LargeLedAnalogClockBlock)

        /**
         * Coordinates are in pixels, from 0 to 16 per block. Each wall shape sits on the side
         * opposite its FACING.
         */
        private val SHAPE_WALL_NORTH = box(0.0, 0.0, 12.0, 16.0, 16.0, 16.0)
        private val SHAPE_WALL_SOUTH = box(0.0, 0.0, 0.0, 16.0, 16.0, 4.0)
        private val SHAPE_WALL_WEST = box(12.0, 0.0, 0.0, 16.0, 16.0, 16.0)
        private val SHAPE_WALL_EAST = box(0.0, 0.0, 0.0, 4.0, 16.0, 16.0)
        private val SHAPE_FLOOR = box(0.0, 0.0, 0.0, 16.0, 4.0, 16.0)
        private val SHAPE_CEILING = box(0.0, 12.0, 0.0, 16.0, 16.0, 16.0)
    }
}
