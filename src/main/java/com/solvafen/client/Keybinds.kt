/*
 * Registers the watch-viewing key and, on every client tick, decides whether the player is viewing
 * the watch and eases an animation value toward that state. init must run before the mod bus fires
 * key-mapping registration, since both listeners use viewWatchKey. Each tick's result is copied
 * into WatchAnimationState.progress for other client code to read.
 */
package com.solvafen.client

import com.solvafen.inventory.WatchAccess
import com.solvafen.registry.ModItems
import com.mojang.blaze3d.platform.InputConstants
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.resources.Identifier
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.common.NeoForge

object Keybinds {
    lateinit var viewWatchKey: KeyMapping
    /**
     * True only while the key is held and the player has the watch in the slot, inventory or a
     * hand; recomputed each tick.
     */
    var isViewingWatch = false
    /**
     * Moves 0.1 per tick, so a full open or close takes 10 ticks; for example 0.3 becomes 0.4
     * while viewing and 0.2 otherwise.
     */
    var watchAnimationProgress = 0f

    fun init(modBus: IEventBus) {
        viewWatchKey = KeyMapping(
            "key.digitalclock.view_watch",
            InputConstants.Type.KEYSYM,
            InputConstants.KEY_R,
            WATCH_CATEGORY
        )
        modBus.addListener<RegisterKeyMappingsEvent> { event -> event.register(viewWatchKey) }

        NeoForge.EVENT_BUS.addListener { _: ClientTickEvent.Post ->
            val mc = Minecraft.getInstance()
            val player = mc.player
            // With no player, everything resets, so the animation starts closed when a player
            // appears.
            if (player == null) {
                isViewingWatch = false
                watchAnimationProgress = 0f
                WatchAnimationState.progress = 0f
                return@addListener
            }
            val watchItem = ModItems.WRIST_WATCH.get()
            // Only a player implementing WatchAccess has a watch slot; otherwise this is null and
            // only the inventory scan counts.
            val watchInSlot = (player as? WatchAccess)?.watchSlot?.getItem(0)
            val hasWatch = (watchInSlot != null && !watchInSlot.isEmpty && watchInSlot.item == watchItem)
                    || (0 until player.inventory.containerSize).any {
                        val s = player.inventory.getItem(it)
                        !s.isEmpty && s.item == watchItem
                    }
            // Holding the watch in either hand also allows viewing
            val hasWatchHand = player.offhandItem.item == watchItem || player.mainHandItem.item == watchItem

            // Drain queued clicks; only the held state of the key matters
            while (viewWatchKey.consumeClick()) {}

            isViewingWatch = viewWatchKey.isDown && (hasWatch || hasWatchHand)

            // Animation: 0.0 to 1.0
            if (isViewingWatch) {
                watchAnimationProgress = (watchAnimationProgress + 0.1f).coerceAtMost(1f)
            } else {
                watchAnimationProgress = (watchAnimationProgress - 0.1f).coerceAtLeast(0f)
            }
            WatchAnimationState.progress = watchAnimationProgress
        }
    }

    private val WATCH_CATEGORY = KeyMapping.Category(
        Identifier.fromNamespaceAndPath("digitalclock", "keys")
    )
}
