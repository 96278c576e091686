/*
 * A clock block that can be mounted on a wall, floor or ceiling and owns a
 * DigitalClockBlockEntity. Its FACE and FACING state properties pick the hitbox. A right-click
 * does one of three things: it rotates a floor clock, silences an active alarm on the server, or
 * opens the clock screen on the client. Ticking is handed to DigitalClockBlockEntity.tick only
 * when the queried entity type is the registered clock type.
 */
package com.solvafen.block

import com.solvafen.ClientHelper
import com.solvafen.blockentity.DigitalClockBlockEntity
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
import net.minecraft.world.phys.shapes.Shapes
import net.minecraft.world.phys.shapes.VoxelShape

class DigitalClockBlock(properties: BlockBehaviour.Properties) :
    FaceAttachedHorizontalDirectionalBlock(properties), EntityBlock {

    companion object {
        /**
         * Builds the block from its properties alone, since the block has no other constructor
         * data.
         */
        val CODEC: MapCodec<DigitalClockBlock> = BlockBehaviour.simpleCodec(::DigitalClockBlock)

        // Wall shape — facing North (model on south wall)
        private val SHAPE_WALL_NORTH: VoxelShape = Block.box(-8.0, 0.0, 13.0, 24.0, 10.0, 16.0)
        /**
         * Each wall shape spans 32 pixels, from -8 to 24, so it overhangs half a block on both
         * sides. Its 3-pixel depth sits on the side opposite the facing direction, so SOUTH uses z
         * 0 to 3.
         */
        private val SHAPE_WALL_SOUTH: VoxelShape = Block.box(-8.0, 0.0, 0.0, 24.0, 10.0, 3.0)
        private val SHAPE_WALL_WEST: VoxelShape = Block.box(13.0, 0.0, -8.0, 16.0, 10.0, 24.0)
        private val SHAPE_WALL_EAST: VoxelShape = Block.box(0.0, 0.0, -8.0, 3.0, 10.0, 24.0)
        // Floor/ceiling shapes, by horizontal axis
        private val SHAPE_FLOOR_X: VoxelShape = Block.box(0.0, 0.0, 3.0, 16.0, 3.0, 13.0)
        /**
         * The _X shapes are full length along x and 10 pixels deep along z (3 to 13). The _Z
         * shapes are the same box turned 90 degrees. Both are 3 pixels thick against the floor or
         * ceiling.
         */
        private val SHAPE_FLOOR_Z: VoxelShape = Block.box(3.0, 0.0, 0.0, 13.0, 3.0, 16.0)
        private val SHAPE_CEILING_X: VoxelShape = Block.box(0.0, 13.0, 3.0, 16.0, 16.0, 13.0)
        private val SHAPE_CEILING_Z: VoxelShape = Block.box(3.0, 13.0, 0.0, 13.0, 16.0, 16.0)
    }

    override fun codec(): MapCodec<DigitalClockBlock> = CODEC

    /**
     * New states default to a wall clock facing north until placement logic overrides them.
     */
    init {
        registerDefaultState(
            stateDefinition.any()
                .setValue(FaceAttachedHorizontalDirectionalBlock.FACING, Direction.NORTH)
                .setValue(FaceAttachedHorizontalDirectionalBlock.FACE, AttachFace.WALL)
        )
    }

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        builder.add(
            FaceAttachedHorizontalDirectionalBlock.FACING,
            FaceAttachedHorizontalDirectionalBlock.FACE
        )
    }

    override fun getStateForPlacement(context: BlockPlaceContext): BlockState? {
        // Clicking the top or bottom of a block returns null, which cancels placement. Side clicks
        // defer to the parent's attach-face logic.
        if (context.clickedFace.axis.isVertical) return null
        return super.getStateForPlacement(context)
    }

    override fun getShape(
        state: BlockState,
        level: BlockGetter,
        pos: BlockPos,
        context: CollisionContext
    ): VoxelShape {
        val dir = state.getValue(FaceAttachedHorizontalDirectionalBlock.FACING)
        return when (state.getValue(FaceAttachedHorizontalDirectionalBlock.FACE)) {
            AttachFace.WALL -> when (dir) {
                Direction.NORTH -> SHAPE_WALL_NORTH
                Direction.SOUTH -> SHAPE_WALL_SOUTH
                Direction.WEST -> SHAPE_WALL_WEST
                Direction.EAST -> SHAPE_WALL_EAST
                else -> Shapes.block()
            }
            AttachFace.FLOOR -> when (dir) {
                // NORTH and SOUTH facings get the shape that is long along x, and EAST and WEST
                // get the one long along z.
                Direction.NORTH, Direction.SOUTH -> SHAPE_FLOOR_X
                else -> SHAPE_FLOOR_Z
            }
            AttachFace.CEILING -> when (dir) {
                Direction.NORTH, Direction.SOUTH -> SHAPE_CEILING_X
                else -> SHAPE_CEILING_Z
            }
        }
    }

    override fun useWithoutItem(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        player: Player,
        hitResult: BlockHitResult
    ): InteractionResult {
        // Sneak-right-click on floor clock — cycle 45° rotation
        if (player.isShiftKeyDown
            && state.hasProperty(FaceAttachedHorizontalDirectionalBlock.FACE)
            && state.getValue(FaceAttachedHorizontalDirectionalBlock.FACE) == AttachFace.FLOOR
        ) {
            val be = level.getBlockEntity(pos) as? DigitalClockBlockEntity
            be?.let {
                // Steps through 0, 45 and on up to 315, then wraps: 315 + 45 = 360, and 360 % 360
                // = 0. There is no side check, so both client and server apply the step.
                it.floorRotation = (it.floorRotation + 45f) % 360f
                it.setChanged()
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
            }
            // Returns SUCCESS even without a block entity, so a sneaking click on a floor clock
            // never reaches the alarm or screen branches.
            return InteractionResult.SUCCESS
        }

        // A missing or foreign block entity still consumes the click.
        val be = level.getBlockEntity(pos) as? DigitalClockBlockEntity
            ?: return InteractionResult.SUCCESS

        // While the alarm rings, a click only silences it and clears the frozen time. The client
        // changes nothing and waits for the server's block update.
        if (be.alarmActive) {
            if (!level.isClientSide) {
                be.alarmActive = false
                be.frozenTimeHMS = null
                be.setChanged()
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
            }
            return InteractionResult.SUCCESS
        }

        // The screen opens only on the client, and only when openClockScreen has been set.
        if (level.isClientSide) {
            ClientHelper.openClockScreen?.invoke(pos, be.clockData)
        }
        return InteractionResult.SUCCESS
    }

    override fun getRenderShape(state: BlockState): RenderShape = RenderShape.MODEL

    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity =
        DigitalClockBlockEntity(pos, state)

    /**
     * Supplies the same ticker on client and server, because level is not checked here.
     */
    override fun <T : BlockEntity> getTicker(
        level: Level,
        state: BlockState,
        type: BlockEntityType<T>
    ): BlockEntityTicker<T>? = createTickerHelper(
        type,
        ModBlockEntities.DIGITAL_CLOCK_ENTITY.get(),
        BlockEntityTicker { l, p, s, be -> DigitalClockBlockEntity.tick(l, p, s, be) }
    )

    /**
     * Returns the ticker cast to A only when the queried type equals the target type. Otherwise it
     * returns null, so no ticker is attached.
     */
    @Suppress("SameParameterValue", "UNCHECKED_CAST")
    private fun <E : BlockEntity, A : BlockEntity> createTickerHelper(
        type: BlockEntityType<A>,
        targetType: BlockEntityType<E>,
        ticker: BlockEntityTicker<in E>
    ): BlockEntityTicker<A>? =
        if (targetType == type) ticker as BlockEntityTicker<A> else null
}
