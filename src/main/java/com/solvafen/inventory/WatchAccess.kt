/*
 * Declares a single property, watchSlot, a SimpleContainer that implementers must expose to
 * callers.
 */
package com.solvafen.inventory

import net.minecraft.world.SimpleContainer

interface WatchAccess {
    val watchSlot: SimpleContainer
}
