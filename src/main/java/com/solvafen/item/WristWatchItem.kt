/*
 * Adds a wearable clock item that opens the clock screen from settings stored on the stack and can
 * be placed onto a watch stand block. A click in the air loads the stack's custom data into a
 * ClockData on the client and passes it to the client screen hook. A sneaking click on an empty
 * stand moves one watch from the hand into the stand's block entity on the server and syncs it to
 * clients.
 */
package com.solvafen.item

import com.solvafen.ClientHelper
import com.solvafen.block.WatchStandBlock
import com.solvafen.blockentity.WatchStandBlockEntity
import com.solvafen.data.ClockData
import java.util.function.Consumer
import net.minecraft.ChatFormatting
import net.minecraft.core.BlockPos
import net.minecraft.core.component.DataComponents
import net.minecraft.network.chat.Component
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag
import net.minecraft.world.item.component.TooltipDisplay
import net.minecraft.world.item.context.UseOnContext
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block

class WristWatchItem(properties: Properties) : Item(properties) {
    override fun appendHoverText(
        stack: ItemStack,
        context: TooltipContext,
        tooltipDisplay: TooltipDisplay,
        tooltipAdder: Consumer<Component>,
        tooltipFlag: TooltipFlag
    ) {
        super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, tooltipFlag)
        tooltipAdder.accept(Component.translatable("item.digitalclock.wrist_watch.tooltip").withStyle(ChatFormatting.GRAY))
    }

    override fun use(level: Level, player: Player, usedHand: InteractionHand): InteractionResult {
        val itemStack = player.getItemInHand(usedHand)
        // Only the client builds and opens the screen; the server does nothing here and just
        // reports success.
        if (level.isClientSide) {
            val data = ClockData()
            val customData = itemStack.get(DataComponents.CUSTOM_DATA)
            if (customData != null) {
                data.load(customData.copyTag())
            }
            // openClockScreen is nullable, so no screen opens when it is unset; the position
            // passed is BlockPos.ZERO because the settings come from this stack rather than from a
            // block.
            ClientHelper.openClockScreen?.invoke(BlockPos.ZERO, data)
        }
        return InteractionResult.SUCCESS
    }

    override fun useOn(context: UseOnContext): InteractionResult {
        val level = context.level
        val pos = context.clickedPos
        val player = context.player
        val state = level.getBlockState(pos)

        // The stand takes the watch only when a non-null player is sneaking; any other click falls
        // through to the default item behaviour at the end.
        if (state.block is WatchStandBlock && player != null && player.isShiftKeyDown) {
            val blockEntity = level.getBlockEntity(pos) as? WatchStandBlockEntity
            if (blockEntity != null && blockEntity.itemStack.isEmpty) {

                if (!level.isClientSide) {
                    // The stand gets its own copy with the count set to one, so a stack of several
                    // watches places just one and the stand does not share the held stack object.
                    blockEntity.itemStack = context.itemInHand.copy()
                    blockEntity.itemStack.count = 1
                    blockEntity.setChanged()

                    // UPDATE_ALL runs the neighbour update and sends the change to clients, so the
                    // stand shows the watch.
                    level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)

                    context.itemInHand.shrink(1)
                    level.playSound(null, pos, SoundEvents.WOOD_PLACE, SoundSource.BLOCKS, 1.0f, 1.0f)
                }
                return InteractionResult.SUCCESS
            }
        }

        return super.useOn(context)
    }
}
