package com.solvafen.block

import com.solvafen.ClientHelper
import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.blockentity.TwinBellClockBlockEntity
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
 * Floor-standing alarm clock with two bells; it turns toward the placer and sneak-use rotates the
 * drawn clock through its block entity.
 */
class TwinBellClockBlock(properties: BlockBehaviour.Properties) :
    HorizontalDirectionalBlock(properties), EntityBlock {

    companion object {
        val CODEC: MapCodec<TwinBellClockBlock> = simpleCodec(::TwinBellClockBlock)

        // A 12 by 8 footprint, 15 high to cover the bells; WEST and EAST swap the X and Z ranges.
        private val SHAPE_NORTH = Block.box(2.0, 0.0, 4.0, 14.0, 15.0, 12.0)
        private val SHAPE_WEST = Block.box(4.0, 0.0, 2.0, 12.0, 15.0, 14.0)
    }

    init {
        // NORTH is only the default; placement sets the facing from the player.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH))
    }

    override fun codec(): MapCodec<TwinBellClockBlock> = CODEC

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        builder.add(FACING)
    }

    override fun getShape(state: BlockState, level: BlockGetter, pos: BlockPos, context: CollisionContext): VoxelShape =
        when (state.getValue(FACING)) {
            // SOUTH shares the NORTH box because that box is symmetric about the block centre; the
            // same holds for EAST and WEST.
            Direction.NORTH, Direction.SOUTH -> SHAPE_NORTH
            Direction.WEST, Direction.EAST -> SHAPE_WEST
            else -> Shapes.block()
        }

    /**
     * The clock faces back toward the player who placed it.
     */
    override fun getStateForPlacement(ctx: BlockPlaceContext): BlockState? =
        defaultBlockState().setValue(FACING, ctx.horizontalDirection.opposite)

    /**
     * No block model is drawn; the renderer draws the whole clock, bells and legs included.
     */
    override fun getRenderShape(state: BlockState): RenderShape = RenderShape.INVISIBLE

    /**
     * ModBlockEntities lists every twin bell colour for this entity type.
     */
    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity =
        TwinBellClockBlockEntity(pos, state)

    override fun useWithoutItem(
        state: BlockState, level: Level, pos: BlockPos, player: Player, hit: BlockHitResult
    ): InteractionResult {
        // A missing or different block entity still reports success, so the click is used up with
        // nothing done.
        val be = level.getBlockEntity(pos) as? TwinBellClockBlockEntity ?: return InteractionResult.SUCCESS
        // Sneaking is checked first, so a sneak-use turns a ringing clock without silencing it.
        if (player.isShiftKeyDown) {
            // 45 degree steps wrapping at 360; FACING and the collision box stay unchanged.
            be.floorRotation = (be.floorRotation + 45f) % 360f
            be.setChanged()
            // The rotation lives only in the block entity, so it is saved and pushed to clients
            // while the block state stays the same.
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
            return InteractionResult.SUCCESS
        }
        if (be.alarmActive) {
            // A ringing alarm is silenced on the server; neither side opens the screen.
            if (!level.isClientSide) {
                be.alarmActive = false
                be.frozenTimeHMS = null
                be.setChanged()
                level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
            }
            return InteractionResult.SUCCESS
        }
        if (level.isClientSide) {
            // The screen is reached through a nullable hook, so this shared class names no client
            // class; with the hook unset nothing opens.
            ClientHelper.openClockScreen?.invoke(pos, be.clockData)
        }
        return InteractionResult.SUCCESS
    }

    /**
     * The twin bell clock runs the digital clock's tick, but only for entities of its own
     * registered type.
     */
    override fun <T : BlockEntity> getTicker(
        level: Level, state: BlockState, type: BlockEntityType<T>
    ): BlockEntityTicker<T>? =
        createTickerHelper(
            type,
            ModBlockEntities.TWIN_BELL_CLOCK_ENTITY.get(),
            BlockEntityTicker<TwinBellClockBlockEntity> { l, p, s, be -> DigitalClockBlockEntity.tick(l, p, s, be) }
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
