/*
 * Inventory slot that accepts only the wrist watch item, holds at most one, and keeps a companion
 * identifier under the digitalclock namespace.
 */
package com.solvafen.inventory

import com.solvafen.registry.ModItems
import net.minecraft.resources.Identifier
import net.minecraft.world.Container
import net.minecraft.world.inventory.Slot
import net.minecraft.world.item.ItemStack

class WatchSlot(container: Container, slot: Int, x: Int, y: Int) : Slot(container, slot, x, y) {
    override fun mayPlace(stack: ItemStack): Boolean {
        // The check compares item identity, so every other item is rejected, including the empty
        // stack's item.
        return stack.item == ModItems.WRIST_WATCH.get()
    }

    override fun getMaxStackSize(): Int = 1

    companion object {
        val EMPTY_WATCH_SLOT: Identifier = Identifier.fromNamespaceAndPath("digitalclock", "item/empty_watch_slot")
    }
}
