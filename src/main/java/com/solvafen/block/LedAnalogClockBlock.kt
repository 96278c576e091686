/*
 * Defines a clock block that attaches to a wall or floor. It draws no block model and keeps its
 * clock state in a LedAnalogClockBlockEntity. The parent class chooses FACE and FACING at
 * placement, but clicks on a top or bottom face are refused. A shift-click on a floor clock turns
 * it 45°. A plain click either silences an active alarm on the server or opens the clock screen on
 * the client. Ticking goes to DigitalClockBlockEntity.tick, but only for the LED analog clock
 * entity type.
 */
package com.solvafen.block

import com.solvafen.ClientHelper
import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.blockentity.LedAnalogClockBlockEntity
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

class LedAnalogClockBlock(properties: BlockBehaviour.Properties) :
    FaceAttachedHorizontalDirectionalBlock(properties), EntityBlock {

    companion object {
        /**
         * simpleCodec rebuilds the block from its properties alone, so the block keeps no other
         * constructor state.
         */
        val CODEC: MapCodec<LedAnalogClockBlock> = FaceAttachedHorizontalDirectionalBlock.simpleCodec(::LedAnalogClockBlock)

        /**
         * Each wall shape is a 4-pixel-thick plate sitting against the side opposite its facing.
         * For example, NORTH spans z from 12 to 16, and its x and y run from 0.01 to 15.99.
         */
        private val SHAPE_WALL_NORTH: VoxelShape = box(0.01, 0.01, 12.0, 15.99, 15.99, 16.0)
        private val SHAPE_WALL_SOUTH: VoxelShape = box(0.01, 0.01, 0.0, 15.99, 15.99, 4.0)
        private val SHAPE_WALL_WEST: VoxelShape = box(12.0, 0.01, 0.01, 16.0, 15.99, 15.99)
        private val SHAPE_WALL_EAST: VoxelShape = box(0.0, 0.01, 0.01, 4.0, 15.99, 15.99)
    }

    /**
     * This works because the parent constructor has already run createBlockStateDefinition, so
     * FACING and FACE exist by now.
     */
    init {
        registerDefaultState(stateDefinition.any()
            .setValue(FACING, Direction.NORTH)
            .setValue(FACE, AttachFace.WALL)
        )
    }

    override fun codec(): MapCodec<out FaceAttachedHorizontalDirectionalBlock> = CODEC

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        // setValue throws if a property is missing from the definition, so both must be added here
        // for the init block to work.
        builder.add(FACING, FACE)
    }

    override fun getStateForPlacement(context: BlockPlaceContext): BlockState? {
        // Returning null cancels the placement entirely.
        if (context.clickedFace.axis.isVertical) return null
        return super.getStateForPlacement(context)
    }

    override fun getShape(state: BlockState, level: BlockGetter, pos: BlockPos, context: CollisionContext): VoxelShape {
        val facing = state.getValue(FACING)
        val face = state.getValue(FACE)
        // Floor and ceiling states, and any wall direction not listed, fall back to a full cube.
        if (face == AttachFace.WALL) {
            return when (facing) {
                Direction.NORTH -> SHAPE_WALL_NORTH
                Direction.SOUTH -> SHAPE_WALL_SOUTH
                Direction.WEST -> SHAPE_WALL_WEST
                Direction.EAST -> SHAPE_WALL_EAST
                else -> Shapes.block()
            }
        }
        return Shapes.block()
    }

    override fun useWithoutItem(state: BlockState, level: Level, pos: BlockPos, player: Player, hit: BlockHitResult): InteractionResult {
        // Shift+right-click on floor face = rotate 45°
        if (player.isShiftKeyDown && state.hasProperty(FACE) && state.getValue(FACE) == AttachFace.FLOOR) {
            // This branch has no isClientSide check, so it changes the block entity on both
            // logical sides, unlike the alarm branch.
            val be = level.getBlockEntity(pos) as? LedAnalogClockBlockEntity
            if (be != null) {
                // Cycles through eight angles. For example, 315 + 45 = 360, and 360 % 360 gives 0.
                be.floorRotation = (be.floorRotation + 45f) % 360f
                be.setChanged()
                // UPDATE_ALL notifies neighbours and sends the change to clients, so the new
                // rotation is rendered at once.
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
            }
            // Reports SUCCESS even when no matching block entity is present.
            return InteractionResult.SUCCESS
        }

        // Regular click
        val be = level.getBlockEntity(pos) as? LedAnalogClockBlockEntity
        if (be != null) {
            // If alarm is active, clicking stops it
            if (be.alarmActive) {
                if (!level.isClientSide) {
                    // frozenTimeHMS is cleared together with the alarm flag.
                    be.alarmActive = false
                    be.frozenTimeHMS = null
                    be.setChanged()
                    level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
                }
                // On the client this returns before the screen code, so a click that stops an
                // alarm never opens the screen.
                return InteractionResult.SUCCESS
            }
            if (level.isClientSide) {
                // If openClockScreen is null, the click does nothing on the client.
                ClientHelper.openClockScreen?.invoke(pos, be.clockData)
            }
        }
        return InteractionResult.SUCCESS
    }

    /**
     * INVISIBLE means no block model is drawn for this block.
     */
    override fun getRenderShape(state: BlockState) = RenderShape.INVISIBLE

    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity {
        return LedAnalogClockBlockEntity(pos, state)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : BlockEntity> getTicker(level: Level, state: BlockState, type: BlockEntityType<T>): BlockEntityTicker<T>? {
        // A ticker is returned only when the requested type is LED_ANALOG_CLOCK_ENTITY. Every
        // other type gets null and does not tick.
        return createTickerHelper(
            type,
            ModBlockEntities.LED_ANALOG_CLOCK_ENTITY.get()
        ) { l, p, s, be -> DigitalClockBlockEntity.tick(l, p, s, be) }
    }

    @Suppress("UNCHECKED_CAST")
    private fun <E : BlockEntity, A : BlockEntity> createTickerHelper(
        type: BlockEntityType<A>,
        targetType: BlockEntityType<E>,
        ticker: BlockEntityTicker<in E>
    ): BlockEntityTicker<A>? {
        // The types are compared by identity, and the unchecked cast is only reached when they are
        // the same object.
        return if (targetType === type) ticker as BlockEntityTicker<A> else null
    }
}
