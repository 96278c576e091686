/*
 * Drives the wrist watch through the world StandInLauncher builds. It covers the tooltip, putting
 * the watch on and taking it off the watch stand, the view key that animates the watch into sight,
 * and the first-person arm drawn while viewing. It also covers syncing the worn slot, where clock
 * updates land, the menu slot and saving the player. Each world test starts from newWorld, and
 * animation state in Keybinds and WatchAnimationState moves only when StandInLauncher.tick is
 * called. Tests that press the view key release it in finally; some then tick ten more times,
 * which at 0.1 per tick brings a full view back to 0 for the next test.
 */
package com.solvafen

import com.mojang.blaze3d.platform.InputConstants
import com.solvafen.blockentity.WatchStandBlockEntity
import com.solvafen.client.Keybinds
import com.solvafen.client.WatchAnimationState
import com.solvafen.data.ClockData
import com.solvafen.data.TimeMode
import com.solvafen.inventory.WatchAccess
import com.solvafen.inventory.WatchSlot
import com.solvafen.network.ClockUpdatePacket
import com.solvafen.registry.ModBlocks
import com.solvafen.registry.ModItems
import net.minecraft.ChatFormatting
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.RecordingSubmitNodeCollector
import net.minecraft.client.renderer.RecordingSubmitNodeCollector.Vertex
import net.minecraft.client.renderer.rendertype.RenderTypes
import net.minecraft.client.resources.DefaultPlayerSkin
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.component.DataComponents
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.chat.Component
import net.minecraft.network.protocol.PacketFlow
import net.minecraft.resources.Identifier
import net.minecraft.server.level.ServerPlayer
import net.minecraft.sounds.SoundEvents
import net.minecraft.world.InteractionHand.MAIN_HAND
import net.minecraft.world.InteractionHand.OFF_HAND
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag
import net.minecraft.world.item.component.CustomData
import net.minecraft.world.item.component.TooltipDisplay
import net.neoforged.fml.StandInLauncher
import net.neoforged.neoforge.network.handling.PayloadContext
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class WristWatchTest {
    /**
     * Builds a fresh one-item stack on each call, so a stack moved onto the stand or into a slot
     * is never reused by a later step.
     */
    private fun watch() = ItemStack(ModItems.WRIST_WATCH.get())
    /**
     * single fails unless exactly one registered mapping carries this name.
     */
    private fun viewKey(): KeyMapping = StandInLauncher.keyMappings().mappings().single { it.name == "key.digitalclock.view_watch" }
    /**
     * Both holders of the progress must agree, each within 1e-4 to allow for float drift over
     * several ticks.
     */
    private fun progress(expected: Float) {
        assertEquals(expected, Keybinds.watchAnimationProgress, 1e-4f)
        assertEquals(expected, WatchAnimationState.progress, 1e-4f)
    }

    @Test
    fun `the tooltip adds the grey line from the language file`() {
        StandInLauncher.loadMod()
        val lines = mutableListOf<Component>()
        // Lines are collected through the consumer lambda; the expected text below comes from the
        // language file, so rewording it there breaks this check.
        ModItems.WRIST_WATCH.get().appendHoverText(watch(), Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, { lines += it }, TooltipFlag.NORMAL)
        assertEquals(listOf("Use it to change its settings; hold the View Wrist Watch key to check the time."), lines.map { it.string })
        assertEquals(listOf(ChatFormatting.GRAY), lines.single().formats)
    }

    @Test
    fun `sneak-using a watch puts one on the stand, a full stand takes none, an empty hand takes it back`() {
        val w = StandInLauncher.newWorld()
        val pos = BlockPos(2, 64, 3)
        // Flag 3 is 1 | 2: update neighbours and send the change to clients.
        w.server.setBlock(pos, ModBlocks.WATCH_STAND.get().defaultBlockState(), 3)
        val serverStand = w.server.getBlockEntity(pos) as WatchStandBlockEntity
        // The client copy is read as well, so the test can see that placing and taking the watch
        // reach the client.
        val clientStand = w.client.getBlockEntity(pos) as WatchStandBlockEntity
        w.hold(MAIN_HAND, watch())
        StandInLauncher.useItemOn(MAIN_HAND, pos, Direction.UP)
        assertTrue(serverStand.itemStack.isEmpty, "a click without sneaking places nothing")

        // Both players sneak; the click below is otherwise the same call that placed nothing.
        w.forBothPlayers { it.isShiftKeyDown = true }
        StandInLauncher.useItemOn(MAIN_HAND, pos, Direction.UP)
        assertEquals(ModItems.WRIST_WATCH.get(), serverStand.itemStack.item)
        assertEquals(1, serverStand.itemStack.count)
        assertEquals(ModItems.WRIST_WATCH.get(), clientStand.itemStack.item)
        assertTrue(w.serverPlayer.mainHandItem.isEmpty)
        // The list holds every sound played since the world was made, so the earlier non-sneaking
        // click must have played none.
        assertEquals(listOf(SoundEvents.WOOD_PLACE.location()), w.server.playedSounds.map { it.sound() })

        // A second watch in hand while still sneaking: the occupied stand has to leave the stack
        // at count 1.
        w.hold(MAIN_HAND, watch())
        StandInLauncher.useItemOn(MAIN_HAND, pos, Direction.UP)
        assertEquals(1, w.serverPlayer.mainHandItem.count, "a full stand takes nothing")

        // Taking the watch back needs an empty hand and no sneaking; the watch then arrives in the
        // server player's main hand.
        w.hold(MAIN_HAND, ItemStack.EMPTY)
        w.forBothPlayers { it.isShiftKeyDown = false }
        StandInLauncher.useItemOn(MAIN_HAND, pos, Direction.UP)
        assertTrue(serverStand.itemStack.isEmpty)
        assertTrue(clientStand.itemStack.isEmpty)
        assertEquals(ModItems.WRIST_WATCH.get(), w.serverPlayer.mainHandItem.item)
    }

    @Test
    fun `holding the view key with a watch opens the view step by step, released or without one it closes`() {
        val w = StandInLauncher.newWorld()
        val key = viewKey()
        assertEquals(InputConstants.KEY_R, key.defaultKey.value)
        assertEquals("digitalclock:keys", key.category.id().toString())
        try {
            // With the key down and no watch anywhere, the view stays closed and progress stays at
            // 0.
            key.setDown(true)
            StandInLauncher.tick(1)
            assertFalse(Keybinds.isViewingWatch)
            progress(0f)
            // Slot 20 lies in the main inventory rather than the hotbar, so a watch carried
            // anywhere in the inventory is enough.
            w.clientPlayer.inventory.setItem(20, watch())
            // Three ticks at 0.1 per tick give 0.3; ten more stop at 1 instead of reaching 1.3.
            StandInLauncher.tick(3)
            assertTrue(Keybinds.isViewingWatch)
            progress(0.3f)
            StandInLauncher.tick(10)
            progress(1f)
            // Releasing closes the view at once, while progress falls back at the same rate: 1
            // minus 2 × 0.1 = 0.8.
            key.setDown(false)
            StandInLauncher.tick(2)
            assertFalse(Keybinds.isViewingWatch)
            progress(0.8f)
            key.setDown(true)
            // With the key still down and only an off-hand watch, progress climbs again from 0.8
            // to 0.9, so the off hand counts.
            w.clientPlayer.inventory.setItem(20, ItemStack.EMPTY)
            w.clientPlayer.setItemInHand(OFF_HAND, watch())
            StandInLauncher.tick(1)
            progress(0.9f)
            // With no watch left and the key held, progress falls from 0.9 to 0.8.
            w.clientPlayer.setItemInHand(OFF_HAND, ItemStack.EMPTY)
            StandInLauncher.tick(1)
            progress(0.8f)
            w.clientPlayer.setItemInHand(MAIN_HAND, watch())
            // Without a client player the state resets to closed and 0 in one tick, not by a 0.1
            // step, even though a watch was just put in the main hand.
            Minecraft.getInstance().player = null
            StandInLauncher.tick(1)
            assertFalse(Keybinds.isViewingWatch)
            progress(0f)
        } finally {
            // Releasing in finally keeps a failed assertion from leaving the key pressed for the
            // tests that follow.
            key.setDown(false)
        }
    }

    @Test
    fun `with the view open the main hand is replaced by the turned arm wearing the watch and its time`() {
        val w = StandInLauncher.newWorld()
        // A custom time of 12:34 fixes which digits are drawn, whatever the game time is.
        val data = CompoundTag().also { ClockData(timeMode = TimeMode.CUSTOM, customHour = 12, customMinute = 34).save(it) }
        w.hold(MAIN_HAND, watch().apply { set(DataComponents.CUSTOM_DATA, CustomData.of(data)) })
        assertFalse(StandInLauncher.renderHand(MAIN_HAND, 0xF000F0).isCanceled, "view closed")
        val key = viewKey()
        // The arm and the watch are drawn into the collector the event hands over.
        val out = try {
            key.setDown(true)
            // Ten ticks at 0.1 bring progress to 1, so the vertices below are taken at the end
            // pose.
            StandInLauncher.tick(10)
            // The off hand is left as it is: its event is not cancelled and nothing is drawn into
            // its collector.
            val offHand = StandInLauncher.renderHand(OFF_HAND, 0xF000F0)
            assertFalse(offHand.isCanceled)
            assertTrue((offHand.submitNodeCollector as RecordingSubmitNodeCollector).geometries().isEmpty())
            StandInLauncher.renderHand(MAIN_HAND, 0xF000F0).also { assertTrue(it.isCanceled) }.submitNodeCollector as RecordingSubmitNodeCollector
        } finally {
            key.setDown(false)
            // Ten ticks after release take progress back down to 0 before the next test.
            StandInLauncher.tick(10)
        }
        // The arm is the geometry drawn with the default player skin; first picks the earliest if
        // several share that render type.
        val skin = out.geometries().first { it.renderType() == RenderTypes.entitySolid(DefaultPlayerSkin.getDefaultTexture()) }.vertices()
        // The arm's 12/16 length now runs across the view from the shoulder at the end pose (0.45, -0.35, -0.45).
        assertEquals(-0.3f, skin.minOf { it.x() }, 1e-4f)
        // From the shoulder at x 0.45, a length of 12/16 = 0.75 ends at 0.45 − 0.75 = −0.3, the
        // minimum checked above.
        assertEquals(0.45f, skin.maxOf { it.x() }, 1e-4f)
        // y and z are checked at the centre of their range, because the arm's thickness spreads
        // its vertices around the pose.
        assertEquals(-0.35f, (skin.minOf { it.y() } + skin.maxOf { it.y() }) / 2, 1e-4f)
        assertEquals(-0.45f, (skin.minOf { it.z() } + skin.maxOf { it.z() }) / 2, 1e-4f)
        val white = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/white.png")
        assertEquals(72, out.geometries().single { it.renderType() == RenderTypes.entitySolid(white) }.vertices().size)
        // 12:34 lights 2 + 5 + 5 + 4 segments and the colon's two dots: 18 quads in the watch's colour.
        val digits = out.geometries().single { it.renderType() == RenderTypes.entityTranslucent(white) }.vertices()
        assertEquals(18 * 4, digits.size)
        // 0xFFFF3333 does not fit in an Int, so Kotlin reads it as a Long, and toInt() wraps it to
        // the signed value color() returns.
        assertTrue(digits.all { it.color() == 0xFFFF3333.toInt() })
        // At the end pose the face turns to the camera (+z), each digit's first edge runs down it (-y) and its row to +x.
        fun dir(a: Vertex, b: Vertex) = Vector3f(b.x() - a.x(), b.y() - a.y(), b.z() - a.z()).normalize()
        // chunked(4) keeps each quad's vertices in drawing order, so q[0]→q[1] and q[0]→q[3] are
        // its two edges from the first corner.
        for (q in digits.chunked(4)) {
            // Every vertex normal has to point at the camera within 1e-3.
            assertTrue(q.all { Vector3f(it.normalX(), it.normalY(), it.normalZ()).distance(0f, 0f, 1f) < 1e-3 })
            assertTrue(dir(q[0], q[1]).distance(0f, -1f, 0f) < 1e-3 && dir(q[0], q[3]).distance(1f, 0f, 0f) < 1e-3)
        }
    }

    @Test
    fun `the worn watch syncs to the player's client on login, dimension change and joining, takes clock updates before the inventory and counts for the view key`() {
        val w = StandInLauncher.newWorld()
        // Casting to WatchAccess reaches each player's worn watch container; these tests use index
        // 0.
        val worn = (w.serverPlayer as WatchAccess).watchSlot
        val clientWorn = (w.clientPlayer as WatchAccess).watchSlot
        worn.setItem(0, watch())
        // Logging in copies the server's worn watch to the client.
        StandInLauncher.logIn()
        assertEquals(ModItems.WRIST_WATCH.get(), clientWorn.getItem(0).item)
        // The slot is emptied first, so an empty client slot after the change shows that the
        // change sends the current contents and does not keep the old copy.
        worn.setItem(0, ItemStack.EMPTY)
        StandInLauncher.changeDimension(Identifier.withDefaultNamespace("overworld"), Identifier.withDefaultNamespace("the_nether"))
        assertTrue(clientWorn.getItem(0).isEmpty)
        worn.setItem(0, watch())
        // Joining a level sends the watch put back into the slot.
        StandInLauncher.joinLevel()
        assertEquals(ModItems.WRIST_WATCH.get(), clientWorn.getItem(0).item)

        val key = viewKey()
        try {
            key.setDown(true)
            // The worn slot holds the only watch here, and one tick with the key down opens the
            // view.
            StandInLauncher.tick(1)
            assertTrue(Keybinds.isViewingWatch, "the worn watch alone opens the view")
        } finally {
            key.setDown(false)
            StandInLauncher.tick(10)
        }

        // A second watch in inventory slot 5 shows which copy the update is written to.
        w.serverPlayer.inventory.setItem(5, watch())
        StandInLauncher.payloadHandlers().find(ClockUpdatePacket.TYPE).get()
            .deliver(ClockUpdatePacket(BlockPos.ZERO, ClockData(customHour = 7)), PayloadContext(w.serverPlayer, PacketFlow.SERVERBOUND))
        // Reading customHour 7 back from the worn watch's custom data shows the worn slot took the
        // update.
        assertEquals(7, ClockData().apply { load(worn.getItem(0).get(DataComponents.CUSTOM_DATA)!!.copyTag()) }.customHour)
        // The inventory watch gets no custom data at all, so the update goes to the worn slot
        // ahead of the inventory.
        assertEquals(null, w.serverPlayer.inventory.getItem(5).get(DataComponents.CUSTOM_DATA))
    }

    @Test
    fun `the menu's watch slot takes only the wrist watch, one at most, into the worn slot`() {
        val w = StandInLauncher.newWorld()
        // single fails unless the player's menu holds exactly one WatchSlot.
        val slot = w.serverPlayer.inventoryMenu.slots.filterIsInstance<WatchSlot>().single()
        val stand = ItemStack(ModBlocks.WATCH_STAND.get())
        // safeInsert returns what was not taken: the stand comes back whole and the slot stays
        // empty.
        assertEquals(1, slot.safeInsert(stand).count)
        assertTrue(slot.item.isEmpty)
        // Of three watches one goes in and two come back, and the worn container holds that one.
        assertEquals(2, slot.safeInsert(ItemStack(ModItems.WRIST_WATCH.get(), 3)).count)
        assertEquals(1, (w.serverPlayer as WatchAccess).watchSlot.getItem(0).count)
    }

    @Test
    fun `the worn watch survives saving and loading the player`() {
        val w = StandInLauncher.newWorld()
        val data = CompoundTag().also { ClockData(customMinute = 42).save(it) }
        (w.serverPlayer as WatchAccess).watchSlot.setItem(0, watch().apply { set(DataComponents.CUSTOM_DATA, CustomData.of(data)) })
        // A fresh ServerPlayer on the same server receives the saved data, so only what was saved
        // can carry over.
        val loaded = ServerPlayer(w.server)
        StandInLauncher.loadPlayer(loaded, StandInLauncher.savePlayer(w.serverPlayer))
        val stack = (loaded as WatchAccess).watchSlot.getItem(0)
        assertEquals(ModItems.WRIST_WATCH.get(), stack.item)
        // The whole custom tag has to come back equal, not just the minute.
        assertEquals(data, stack.get(DataComponents.CUSTOM_DATA)!!.copyTag())
    }
}
