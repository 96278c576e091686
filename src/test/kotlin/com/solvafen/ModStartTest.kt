/*
 * Loads the mod once through StandInLauncher and checks what it registered. It checks the entry
 * count of each registry it fills and that a clock block entity type accepts a small red clock's
 * state. It also checks that there are eleven renderer providers, one per block entity type, and
 * that the only key mapping and the two network payloads are present with their directions.
 * Registration events become (registry path, size) pairs, so adding or removing a block, item or
 * sound changes an expected count here.
 */
package com.solvafen

import com.solvafen.client.renderer.DigitalClockRenderer
import com.solvafen.client.renderer.TowerPendulumRenderer
import com.solvafen.registry.ModBlockEntities
import com.solvafen.registry.ModBlocks
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider
import net.minecraft.network.protocol.PacketFlow
import net.neoforged.fml.StandInLauncher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ModStartTest {
    @Test
    fun `the host loads the mod with every registry entry, renderer, key and payload`() {
        StandInLauncher.loadMod()
        // associate keeps the last pair per path, so two events for the same registry path would
        // leave only the later size in the map.
        val counts = StandInLauncher.registerEvents().associate { it.registryKey.identifier().path to it.registry.size() }
        assertEquals(
            mapOf("sound_event" to 3, "block" to 69, "item" to 71, "block_entity_type" to 11,
                "creative_mode_tab" to 1, "worldgen/structure_pool_element" to 1),
            counts
        )
        // Every block entity type made by a block is valid for it, and each type has a renderer.
        assertTrue(ModBlockEntities.NORMAL_ANALOG_CLOCK_ENTITY.get().isValid(ModBlocks.SMALL_RED_ANALOG_CLOCK.get().defaultBlockState()))
        val renderers = StandInLauncher.renderers().renderers()
        assertEquals(11, renderers.size)
        // Each provider is built with a default Context only to check the class of the renderer it
        // returns.
        val ctx = BlockEntityRendererProvider.Context()
        assertTrue(renderers[ModBlockEntities.DIGITAL_CLOCK_ENTITY.get()]!!.create(ctx) is DigitalClockRenderer)
        assertTrue(renderers[ModBlockEntities.TOWER_PENDULUM_ENTITY.get()]!!.create(ctx) is TowerPendulumRenderer)
        assertEquals(listOf("key.digitalclock.view_watch"), StandInLauncher.keyMappings().mappings().map { it.name })
        // The list is compared in order, so the server-bound clock update has to be registered
        // before the client-bound watch sync.
        assertEquals(
            listOf("digitalclock:clock_update" to PacketFlow.SERVERBOUND, "digitalclock:sync_watch" to PacketFlow.CLIENTBOUND),
            StandInLauncher.payloadHandlers().registrations().map { it.type().id().toString() to it.flow() }
        )
    }
}
