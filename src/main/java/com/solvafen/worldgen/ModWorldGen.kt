/*
 * Registers the clock tower pool element type as digitalclock:clock_tower_element, whose codec
 * lets the jigsaw system read and write ClockTowerPoolElement. register must attach the deferred
 * register to the mod bus before ClockTowerPoolElement.getType can resolve the holder.
 */
package com.solvafen.worldgen

import net.minecraft.core.registries.Registries
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.registries.DeferredHolder
import net.neoforged.neoforge.registries.DeferredRegister

object ModWorldGen {
    val POOL_ELEMENTS = DeferredRegister.create(Registries.STRUCTURE_POOL_ELEMENT, "digitalclock")

    val CLOCK_TOWER_POOL_ELEMENT: DeferredHolder<StructurePoolElementType<*>, StructurePoolElementType<ClockTowerPoolElement>> =
        POOL_ELEMENTS.register("clock_tower_element") { ->
            StructurePoolElementType { ClockTowerPoolElement.CODEC }
        }

    fun register(modBus: IEventBus) {
        POOL_ELEMENTS.register(modBus)
    }
}
