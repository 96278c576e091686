package com.solvafen.block

import com.solvafen.blockentity.WatchStandBlockEntity
import com.mojang.serialization.MapCodec
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.context.BlockPlaceContext
import net.minecraft.world.level.BlockGetter
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.EntityBlock
import net.minecraft.world.level.block.HorizontalDirectionalBlock
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.StateDefinition
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.shapes.CollisionContext
import net.minecraft.world.phys.shapes.VoxelShape

/**
 * Holds one wrist watch for display. A sneaking player puts a watch on it with the watch item (see
 * WristWatchItem.useOn); using the stand with an empty hand takes the watch back.
 */
class WatchStandBlock(properties: BlockBehaviour.Properties) :
    HorizontalDirectionalBlock(properties), EntityBlock {

    companion object {
        val CODEC: MapCodec<WatchStandBlock> = simpleCodec(::WatchStandBlock)

        // A centred post 12 high; the renderer draws the watch just above it at 12.6.
        private val SHAPE = Block.box(5.0, 0.0, 5.0, 11.0, 12.0, 11.0)
    }

    init {
        // NORTH is only the default; placement sets the facing from the player.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH))
    }

    override fun codec(): MapCodec<WatchStandBlock> = CODEC

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        builder.add(FACING)
    }

    override fun getShape(state: BlockState, level: BlockGetter, pos: BlockPos, context: CollisionContext): VoxelShape =
        SHAPE

    /**
     * The stand faces back toward the player who placed it.
     */
    override fun getStateForPlacement(ctx: BlockPlaceContext): BlockState? =
        defaultBlockState().setValue(FACING, ctx.horizontalDirection.opposite)

    /**
     * Each stand has its own entity holding the displayed stack.
     */
    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity =
        WatchStandBlockEntity(pos, state)

    override fun useWithoutItem(
        state: BlockState, level: Level, pos: BlockPos, player: Player, hit: BlockHitResult
    ): InteractionResult {
        // Only the server moves the watch; assigning itemStack saves the stand and syncs clients.
        if (!level.isClientSide) {
            // A stand whose block entity is missing or of another type is left alone.
            val be = level.getBlockEntity(pos) as? WatchStandBlockEntity
            // The stand is emptied only if the watch fit in the player's inventory.
            if (be != null && !be.itemStack.isEmpty && player.inventory.add(be.itemStack.copy())) {
                // The player received a copy, so after clearing, the stand and the player never
                // share one ItemStack.
                be.itemStack = ItemStack.EMPTY
            }
        }
        // Success is returned on both sides and even for an empty stand, so the click is always
        // used up.
        return InteractionResult.SUCCESS
    }
}
