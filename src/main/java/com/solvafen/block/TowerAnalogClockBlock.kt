/*
 * Places a face-attached clock by trying the player's looking directions in order and keeping the
 * first state that can survive at the clicked position, then picks a thin hitbox from FACE and
 * FACING. Each tick of a TowerAnalogClockBlockEntity goes to the shared
 * DigitalClockBlockEntity.tick through a ticker that checks the entity type. Use is handled in
 * priority order. Sneak-use on a floor or ceiling clock turns floorRotation. Otherwise, use while
 * alarmActive is true clears the alarm and frozenTimeHMS on the server. In every other case the
 * client opens the clock screen with the entity's clockData.
 */
package com.solvafen.block

import com.solvafen.ClientHelper
import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.blockentity.TowerAnalogClockBlockEntity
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

/**
 * Analog clock block that attaches to a wall, floor or ceiling.
 * - WALL: FACING = opposite of the looked-at horizontal direction, FACE = WALL
 * - FLOOR / CEILING: FACING = player's horizontal direction; sneak-use rotates in 45 degree steps
 * The block itself is invisible; the clock is drawn through its block entity.
 */
class TowerAnalogClockBlock(properties: BlockBehaviour.Properties) :
    FaceAttachedHorizontalDirectionalBlock(properties), EntityBlock {

    /**
     * The default is a north-facing wall clock; getStateForPlacement overrides both properties
     * when the block is placed.
     */
    init {
        registerDefaultState(
            stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(FACE, AttachFace.WALL)
        )
    }

    override fun codec(): MapCodec<TowerAnalogClockBlock> = CODEC

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        builder.add(FACING, FACE)
    }

    companion object {
        val CODEC: MapCodec<TowerAnalogClockBlock> = simpleCodec(::TowerAnalogClockBlock)

        // Wall shapes: 16 wide x 16 tall x 4 deep slab pressed against the wall
        private val SHAPE_WALL_NORTH = box(0.0, 0.0, 12.0, 16.0, 16.0, 16.0)
        /**
         * The other wall shapes mirror the north one, with the 4-pixel slab on the side opposite
         * FACING; for example, EAST keeps x 0..4, the west edge.
         */
        private val SHAPE_WALL_SOUTH = box(0.0, 0.0, 0.0, 16.0, 16.0, 4.0)
        private val SHAPE_WALL_WEST  = box(12.0, 0.0, 0.0, 16.0, 16.0, 16.0)
        private val SHAPE_WALL_EAST  = box(0.0, 0.0, 0.0, 4.0, 16.0, 16.0)
        // Floor/ceiling: 16 x 4 x 16 slab
        private val SHAPE_FLOOR      = box(0.0, 0.0, 0.0, 16.0, 4.0, 16.0)
        /**
         * The ceiling shape takes the top 4 pixels, y 12..16, so it sits against the block above.
         */
        private val SHAPE_CEILING    = box(0.0, 12.0, 0.0, 16.0, 16.0, 16.0)
    }

    override fun getShape(state: BlockState, level: BlockGetter, pos: BlockPos, context: CollisionContext): VoxelShape {
        return when (state.getValue(FACE)) {
            AttachFace.FLOOR   -> SHAPE_FLOOR
            AttachFace.CEILING -> SHAPE_CEILING
            // FACING is horizontal on this block type, so the else branch is only a fallback to
            // the north wall shape.
            AttachFace.WALL    -> when (state.getValue(FACING)) {
                Direction.NORTH -> SHAPE_WALL_NORTH
                Direction.SOUTH -> SHAPE_WALL_SOUTH
                Direction.WEST  -> SHAPE_WALL_WEST
                Direction.EAST  -> SHAPE_WALL_EAST
                else -> SHAPE_WALL_NORTH
            }
        }
    }

    override fun getStateForPlacement(ctx: BlockPlaceContext): BlockState? {
        // nearestLookingDirections starts with the direction closest to the player's view, so the
        // first candidate that passes canSurvive wins. For example, looking mostly down tries DOWN
        // first and yields FACE = FLOOR. If no direction survives, null is returned and nothing is
        // placed.
        for (dir in ctx.nearestLookingDirections) {
            val state = if (dir.axis == Direction.Axis.Y) {
                defaultBlockState()
                    .setValue(FACE, if (dir == Direction.UP) AttachFace.CEILING else AttachFace.FLOOR)
                    .setValue(FACING, ctx.horizontalDirection)
            } else {
                defaultBlockState()
                    .setValue(FACE, AttachFace.WALL)
                    .setValue(FACING, dir.opposite)
            }
            if (state.canSurvive(ctx.level, ctx.clickedPos)) return state
        }
        return null
    }

    override fun getRenderShape(state: BlockState) = RenderShape.INVISIBLE

    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity =
        TowerAnalogClockBlockEntity(pos, state)

    override fun useWithoutItem(
        state: BlockState, level: Level, pos: BlockPos, player: Player, hit: BlockHitResult
    ): InteractionResult {
        // Because of the wall check, sneak-use on a wall clock falls through to the alarm and
        // screen handling below. This branch runs on both client and server.
        if (player.isShiftKeyDown && state.getValue(FACE) != AttachFace.WALL) {
            val be = level.getBlockEntity(pos) as? TowerAnalogClockBlockEntity
            if (be != null) {
                // Rotation wraps in 45-degree steps: 315 + 45 = 360, and % 360 gives 0.
                be.floorRotation = (be.floorRotation + 45f) % 360f
                be.setChanged()
                // UPDATE_ALL both notifies neighbours and sends the update to clients.
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
            }
            // SUCCESS is returned even when no matching block entity is found at pos.
            return InteractionResult.SUCCESS
        }
        val be = level.getBlockEntity(pos) as? TowerAnalogClockBlockEntity
        if (be != null) {
            // An active alarm takes priority, so use only dismisses it and never opens the screen
            // at the same time. The server changes the entity and sends the update, while the
            // client just reports SUCCESS.
            if (be.alarmActive) {
                if (!level.isClientSide) {
                    be.alarmActive = false
                    be.frozenTimeHMS = null
                    be.setChanged()
                    level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
                }
                return InteractionResult.SUCCESS
            }
            // The screen opens only when ClientHelper.openClockScreen has been assigned; otherwise
            // the use still succeeds with no effect.
            if (level.isClientSide) {
                ClientHelper.openClockScreen?.invoke(pos, be.clockData)
            }
        }
        return InteractionResult.SUCCESS
    }

    override fun <T : BlockEntity> getTicker(
        level: Level, state: BlockState, type: BlockEntityType<T>
    ): BlockEntityTicker<T>? =
        createTickerHelper(
            type,
            ModBlockEntities.TOWER_ANALOG_CLOCK_ENTITY.get(),
            BlockEntityTicker<TowerAnalogClockBlockEntity> { l, p, s, be ->
                DigitalClockBlockEntity.tick(l, p, s, be)
            }
        )

    /**
     * The registered type is compared by identity. When it matches, A and E are the same type, so
     * the unchecked cast holds. Any other type gets null and does not tick.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <E : BlockEntity, A : BlockEntity> createTickerHelper(
        type: BlockEntityType<A>, targetType: BlockEntityType<E>, ticker: BlockEntityTicker<in E>
    ): BlockEntityTicker<A>? =
        if (targetType === type) ticker as BlockEntityTicker<A> else null
}
