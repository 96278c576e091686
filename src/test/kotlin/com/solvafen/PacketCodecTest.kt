/*
 * Sends the mod's two network payloads through the codecs the mod registered and decodes them
 * back. The codecs are fetched from StandInLauncher's payload handlers after the mod is loaded.
 * The clock update is checked with every field and two alarms, then again after its time mode name
 * is altered inside the raw bytes. The watch sync is checked with a stack carrying clock data and
 * with an empty stack.
 */
package com.solvafen

import com.solvafen.data.AlarmData
import com.solvafen.data.AlarmSound
import com.solvafen.data.ClockData
import com.solvafen.data.TimeMode
import com.solvafen.network.ClockUpdatePacket
import com.solvafen.network.SyncWatchPacket
import com.solvafen.registry.ModItems
import net.minecraft.core.BlockPos
import net.minecraft.core.component.DataComponents
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.component.CustomData
import net.neoforged.fml.StandInLauncher
import net.neoforged.neoforge.network.registration.PayloadRegistration
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PacketCodecTest {
    @Suppress("UNCHECKED_CAST")
    private fun <T : CustomPacketPayload> codec(type: CustomPacketPayload.Type<T>): PayloadRegistration<T> {
        // Loading the mod here lets each test fetch a registration without its own setup step.
        StandInLauncher.loadMod()
        return StandInLauncher.payloadHandlers().find(type).get()
    }

    @Test
    fun `a clock update survives its codec with every field and two alarms, and an unknown mode reads as game`() {
        val data = ClockData("00FFCC", TimeMode.CUSTOM, 21, 47, false, false, true, true, false, 3, mutableListOf(
            AlarmData(0, "Wake up", 7, 15, true, AlarmSound.BEEP_ASCENDING),
            AlarmData(1, "Tea", 16, 59, false, AlarmSound.BEEP_DOUBLE)))
        // A negative x and a z of 300000 put the position well away from small positive values.
        val packet = ClockUpdatePacket(BlockPos(-12, 70, 300000), data)
        val registration = codec(ClockUpdatePacket.TYPE)
        val bytes = registration.encode(packet)
        assertEquals(packet, registration.decode(bytes))

        // ISO-8859-1 maps each byte to one char and back unchanged. Swapping the six-character
        // mode name for another six-character string therefore alters only those bytes and keeps
        // any length prefix in front of them valid.
        val renamed = String(bytes, Charsets.ISO_8859_1).replace("CUSTOM", "BOGUS!").toByteArray(Charsets.ISO_8859_1)
        // An unrecognised mode name decodes as TimeMode.GAME while every other field, the alarms
        // included, stays as sent.
        assertEquals(packet.copy(data = data.copy(timeMode = TimeMode.GAME)), registration.decode(renamed))
    }

    @Test
    fun `a watch sync survives its codec with a watch and with an empty stack`() {
        val registration = codec(SyncWatchPacket.TYPE)
        val watch = ItemStack(ModItems.WRIST_WATCH.get())
        // The clock settings are saved into a CompoundTag and attached as custom data, so the
        // round trip has to carry item components as well.
        watch.set(DataComponents.CUSTOM_DATA, CustomData.of(CompoundTag().also { ClockData(displayColor = "00BFFF").save(it) }))
        val decoded = registration.decode(registration.encode(SyncWatchPacket(42, watch)))
        assertEquals(42, decoded.entityId)
        // isSameItemSameComponents compares item and components but not count, so the count is
        // checked on its own.
        assertTrue(ItemStack.isSameItemSameComponents(watch, decoded.item) && decoded.item.count == 1)
        // An empty stack has to come back empty, with its entity id intact.
        val empty = registration.decode(registration.encode(SyncWatchPacket(7, ItemStack.EMPTY)))
        assertTrue(empty.entityId == 7 && empty.item.isEmpty)
    }
}
