package com.solvafen.registry

import com.solvafen.item.ClockTowerItem
import com.solvafen.item.WristWatchItem
import net.minecraft.world.item.Item
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.registries.DeferredRegister

/**
 * Items that are not block items; the block items live in ModBlocks.
 */
object ModItems {
    /**
     * Every item id here is in the "digitalclock" namespace, e.g. "digitalclock:wrist_watch".
     */
    val ITEMS: DeferredRegister.Items = DeferredRegister.createItems("digitalclock")

    // Each wrist watch stack holds a single watch.
    val WRIST_WATCH = ITEMS.registerItem("wrist_watch", ::WristWatchItem, Item.Properties().stacksTo(1))
    /**
     * Left at the default stack size, unlike the wrist watch.
     */
    val CLOCK_TOWER = ITEMS.registerItem("clock_tower", ::ClockTowerItem, Item.Properties())

    /**
     * Must be called on the mod event bus during construction, or the holders above never resolve.
     */
    fun register(modBus: IEventBus) {
        ITEMS.register(modBus)
    }
}
