/*
 * Provides a clock block that hangs on a wall or lies on a floor or ceiling, and is drawn only by
 * its block entity. FACING, FACE and the isSmall flag together pick the outline shape from fixed
 * boxes in the companion object. A plain click either silences a ringing alarm on the server or
 * opens the clock screen on the client. A sneak-click on a floor clock instead turns the block
 * entity's floorRotation. Ticking is handed to DigitalClockBlockEntity.tick, but only for the
 * NORMAL_ANALOG_CLOCK_ENTITY type.
 */
package com.solvafen.block

import com.solvafen.ClientHelper
import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.blockentity.NormalAnalogClockBlockEntity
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

/**
 * Normal Analog Clock block with wall, floor and ceiling attachment states.
 * The block model itself is invisible; the clock is drawn by its block entity.
 */
class NormalAnalogClockBlock(
    properties: BlockBehaviour.Properties,
    val isSmall: Boolean = false
) : FaceAttachedHorizontalDirectionalBlock(properties), EntityBlock {

    /**
     * The default is a north-facing wall mount; actual placements replace it through
     * getStateForPlacement.
     */
    init {
        registerDefaultState(
            stateDefinition.any()
                .setValue(FACING, Direction.NORTH)
                .setValue(FACE, AttachFace.WALL)
        )
    }

    override fun codec(): MapCodec<NormalAnalogClockBlock> = CODEC

    /**
     * Both properties must be registered here, because getShape and useWithoutItem read them with
     * getValue.
     */
    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        builder.add(FACING, FACE)
    }

    /**
     * Clicking the top or bottom of a block returns null, which cancels placement; for side clicks
     * the parent class chooses FACE and FACING.
     */
    override fun getStateForPlacement(context: BlockPlaceContext): BlockState? {
        if (context.clickedFace.axis.isVertical) return null
        return super.getStateForPlacement(context)
    }

    /**
     * Boxes are in sixteenths of a block, and wall shapes sit against the side opposite FACING.
     * For example, NORTH gives z 12 to 16 at full size and z 14 to 16 when small. Floor and
     * ceiling shapes ignore FACING.
     */
    override fun getShape(
        state: BlockState, level: BlockGetter, pos: BlockPos, context: CollisionContext
    ): VoxelShape {
        val facing = state.getValue(FACING)
        val face = state.getValue(FACE)
        return when (face) {
            AttachFace.WALL -> when (facing) {
                Direction.NORTH -> if (isSmall) SMALL_SHAPE_WALL_NORTH else SHAPE_WALL_NORTH
                Direction.SOUTH -> if (isSmall) SMALL_SHAPE_WALL_SOUTH else SHAPE_WALL_SOUTH
                Direction.WEST  -> if (isSmall) SMALL_SHAPE_WALL_WEST else SHAPE_WALL_WEST
                Direction.EAST  -> if (isSmall) SMALL_SHAPE_WALL_EAST else SHAPE_WALL_EAST
                else -> Shapes.block()
            }
            AttachFace.FLOOR -> if (isSmall) SMALL_SHAPE_FLOOR_X else SHAPE_FLOOR_X
            AttachFace.CEILING -> if (isSmall) SMALL_SHAPE_CEILING_X else SHAPE_CEILING_X
            else -> Shapes.block()
        }
    }

    /**
     * The checks run in a fixed order: sneak-rotate on a floor clock, then alarm dismissal, then
     * opening the screen. Every path returns SUCCESS, even when no block entity is found.
     */
    override fun useWithoutItem(
        state: BlockState, level: Level, pos: BlockPos,
        player: Player, hit: BlockHitResult
    ): InteractionResult {
        // Sneak-use on a floor clock turns it by 45 degrees
        if (player.isShiftKeyDown && state.hasProperty(FACE) && state.getValue(FACE) == AttachFace.FLOOR) {
            val be = level.getBlockEntity(pos) as? NormalAnalogClockBlockEntity
            be?.let {
                // The modulo keeps the angle in [0, 360): 315 + 45 gives 360, which wraps to 0.
                // This branch has no isClientSide check, so it runs on both sides.
                it.floorRotation = (it.floorRotation + 45f) % 360f
                it.setChanged()
                // UPDATE_ALL notifies neighbours and resyncs clients so the renderer picks up the
                // new angle.
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
            }
            return InteractionResult.SUCCESS
        }

        val be = level.getBlockEntity(pos) as? NormalAnalogClockBlockEntity
        if (be != null) {
            // While the alarm rings, a click only stops it. State changes happen on the server,
            // and the client returns without opening the screen.
            if (be.alarmActive) {
                if (!level.isClientSide) {
                    be.alarmActive = false
                    be.frozenTimeHMS = null
                    be.setChanged()
                    level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
                }
                return InteractionResult.SUCCESS
            }
            if (level.isClientSide) {
                // openClockScreen is nullable, so nothing opens if it was never assigned.
                ClientHelper.openClockScreen?.invoke(pos, be.clockData)
            }
        }
        return InteractionResult.SUCCESS
    }

    override fun getRenderShape(state: BlockState): RenderShape = RenderShape.INVISIBLE

    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity =
        NormalAnalogClockBlockEntity(pos, state)

    /**
     * A ticker is returned only when the requested type equals NORMAL_ANALOG_CLOCK_ENTITY; any
     * other type gets null and does not tick.
     */
    override fun <T : BlockEntity> getTicker(
        level: Level, state: BlockState, type: BlockEntityType<T>
    ): BlockEntityTicker<T>? = createTickerHelper(
        type, ModBlockEntities.NORMAL_ANALOG_CLOCK_ENTITY.get()
    ) { l, p, s, be -> DigitalClockBlockEntity.tick(l, p, s, be) }

    /**
     * The unchecked cast holds because the equality check makes A and E the same block entity
     * type.
     */
    private fun <E : BlockEntity, A : BlockEntity> createTickerHelper(
        type: BlockEntityType<A>, targetType: BlockEntityType<E>,
        ticker: BlockEntityTicker<in E>
    ): BlockEntityTicker<A>? = if (targetType == type) ticker as BlockEntityTicker<A> else null

    companion object {
        /**
         * The codec rebuilds the block from properties alone, so a decoded block gets the default
         * isSmall of false.
         */
        val CODEC: MapCodec<NormalAnalogClockBlock> =
            simpleCodec { props -> NormalAnalogClockBlock(props) }

        private val SHAPE_WALL_NORTH = box(0.0, 0.0, 12.0, 16.0, 16.0, 16.0)
        private val SHAPE_WALL_SOUTH = box(0.0, 0.0, 0.0, 16.0, 16.0, 4.0)
        private val SHAPE_WALL_WEST  = box(12.0, 0.0, 0.0, 16.0, 16.0, 16.0)
        private val SHAPE_WALL_EAST  = box(0.0, 0.0, 0.0, 4.0, 16.0, 16.0)

        /**
         * Small variants are 8 by 8 sixteenths centred on the face and 2 deep, while full-size
         * ones cover the whole face and are 4 deep.
         */
        private val SMALL_SHAPE_WALL_NORTH = box(4.0, 4.0, 14.0, 12.0, 12.0, 16.0)
        private val SMALL_SHAPE_WALL_SOUTH = box(4.0, 4.0, 0.0, 12.0, 12.0, 2.0)
        private val SMALL_SHAPE_WALL_WEST  = box(14.0, 4.0, 4.0, 16.0, 12.0, 12.0)
        private val SMALL_SHAPE_WALL_EAST  = box(0.0, 4.0, 4.0, 2.0, 12.0, 12.0)

        private val SHAPE_FLOOR_X   = box(0.0, 0.0, 0.0, 16.0, 4.0, 16.0)
        private val SHAPE_FLOOR_Z   = box(0.0, 0.0, 0.0, 16.0, 4.0, 16.0)
        private val SMALL_SHAPE_FLOOR_X = box(4.0, 0.0, 4.0, 12.0, 2.0, 12.0)
        private val SMALL_SHAPE_FLOOR_Z = box(4.0, 0.0, 4.0, 12.0, 2.0, 12.0)

        private val SHAPE_CEILING_X = box(0.0, 12.0, 0.0, 16.0, 16.0, 16.0)
        private val SHAPE_CEILING_Z = box(0.0, 12.0, 0.0, 16.0, 16.0, 16.0)
        private val SMALL_SHAPE_CEILING_X = box(4.0, 14.0, 4.0, 12.0, 16.0, 12.0)
        private val SMALL_SHAPE_CEILING_Z = box(4.0, 14.0, 4.0, 12.0, 16.0, 12.0)
    }
}
