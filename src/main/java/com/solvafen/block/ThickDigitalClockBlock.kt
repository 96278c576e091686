/*
 * Defines a horizontally facing clock block that is tied to a ThickDigitalClockBlockEntity and has
 * a half-depth hitbox, 12 pixels high, chosen by its FACING property. Placement turns the clock
 * toward the player. The ticker passes each tick of the matching block entity type to the shared
 * DigitalClockBlockEntity.tick. Sneak-use steps the entity's floorRotation by 45 degrees and
 * pushes the change to clients, while plain use on the client opens the clock screen with the
 * entity's clockData through ClientHelper.
 */
package com.solvafen.block

import com.solvafen.ClientHelper
import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.blockentity.ThickDigitalClockBlockEntity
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

class ThickDigitalClockBlock(properties: BlockBehaviour.Properties) :
    HorizontalDirectionalBlock(properties), EntityBlock {

    init {
        // Only FACING is registered, so NORTH is the full default state until placement picks a
        // direction.
        registerDefaultState(stateDefinition.any().setValue(FACING, Direction.NORTH))
    }

    override fun codec(): MapCodec<ThickDigitalClockBlock> = CODEC

    override fun createBlockStateDefinition(builder: StateDefinition.Builder<Block, BlockState>) {
        builder.add(FACING)
    }

    override fun getRenderShape(state: BlockState) = RenderShape.MODEL

    /**
     * horizontalDirection is where the player looks, and opposite makes the face point back at
     * them; for example, looking east gives FACING = WEST.
     */
    override fun getStateForPlacement(context: BlockPlaceContext): BlockState? =
        defaultBlockState().setValue(FACING, context.horizontalDirection.opposite)

    companion object {
        val CODEC: MapCodec<ThickDigitalClockBlock> = simpleCodec(::ThickDigitalClockBlock)

        // Boxes are in sixteenths of a block, and each fills the half of the block opposite
        // FACING; for example, NORTH keeps z 8..16, the south half.
        private val SHAPE_NORTH = box(0.0, 0.0, 8.0, 16.0, 12.0, 16.0)
        private val SHAPE_SOUTH = box(0.0, 0.0, 0.0, 16.0, 12.0, 8.0)
        private val SHAPE_WEST  = box(8.0, 0.0, 0.0, 16.0, 12.0, 16.0)
        private val SHAPE_EAST  = box(0.0, 0.0, 0.0, 8.0, 12.0, 16.0)
    }

    /**
     * FACING on a HorizontalDirectionalBlock holds only horizontal directions, so the else branch
     * falls back to a full cube.
     */
    override fun getShape(state: BlockState, level: BlockGetter, pos: BlockPos, context: CollisionContext): VoxelShape =
        when (state.getValue(FACING)) {
            Direction.NORTH -> SHAPE_NORTH
            Direction.SOUTH -> SHAPE_SOUTH
            Direction.WEST  -> SHAPE_WEST
            Direction.EAST  -> SHAPE_EAST
            else -> Shapes.block()
        }

    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity =
        ThickDigitalClockBlockEntity(pos, state)

    /**
     * A ticker is returned only for the registered thick clock type, and the is-check narrows be
     * before it goes to the shared tick. Other types get null and do not tick.
     */
    override fun <T : BlockEntity> getTicker(
        level: Level, state: BlockState, type: BlockEntityType<T>
    ): BlockEntityTicker<T>? = if (type == ModBlockEntities.THICK_DIGITAL_CLOCK_ENTITY.get())
        BlockEntityTicker { l, p, s, be ->
            if (be is ThickDigitalClockBlockEntity) DigitalClockBlockEntity.tick(l, p, s, be)
        }
    else null

    override fun useWithoutItem(
        state: BlockState, level: Level, pos: BlockPos, player: Player, hitResult: BlockHitResult
    ): InteractionResult {
        if (player.isShiftKeyDown) {
            val be = level.getBlockEntity(pos) as? ThickDigitalClockBlockEntity ?: return InteractionResult.PASS
            // This cycles through eight orientations: 315 + 45 = 360, and % 360 wraps that back to
            // 0.
            be.floorRotation = (be.floorRotation + 45f) % 360f
            // setChanged marks the entity dirty so that the new rotation is saved with the chunk.
            be.setChanged()
            // Old and new state are the same object; the call only pushes the changed block entity
            // data to clients. UPDATE_CLIENTS sends to clients without a neighbour update.
            level.sendBlockUpdated(pos, state, state, Block.UPDATE_CLIENTS)
            return InteractionResult.SUCCESS
        }
        // Plain use opens the screen only on the client, and only when
        // ClientHelper.openClockScreen has been assigned. The server side does nothing but still
        // reports SUCCESS.
        val be = level.getBlockEntity(pos) as? ThickDigitalClockBlockEntity
        if (level.isClientSide && be != null) {
            ClientHelper.openClockScreen?.invoke(pos, be.clockData)
        }
        return InteractionResult.SUCCESS
    }
}
