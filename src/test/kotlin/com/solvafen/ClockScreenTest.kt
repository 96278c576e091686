/*
 * Drives the clock and wrist watch screens from the client as a player would. A clock is placed
 * and edited on the server and opened with an empty-hand use. Buttons are then pressed by label,
 * edit boxes typed into and Save & Close pressed, after which the server's and client's ClockData
 * or watch stacks are checked. Screens are read through the labels of their child widgets and the
 * fills and texts of a recorded draw. The last two tests also send ClockUpdatePacket directly to
 * see which targets the server writes.
 */
package com.solvafen

import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.client.screen.ClockScreen
import com.solvafen.client.screen.WristWatchScreen
import com.solvafen.data.AlarmSound
import com.solvafen.data.ClockData
import com.solvafen.data.TimeMode
import com.solvafen.inventory.WatchAccess
import com.solvafen.network.ClockUpdatePacket
import com.solvafen.registry.ModBlocks
import com.solvafen.registry.ModItems
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.gui.components.EditBox
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.component.DataComponents
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.InteractionHand
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.Items
import net.minecraft.world.item.component.CustomData
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.neoforged.fml.StandInLauncher
import net.neoforged.fml.StandInLauncher.press
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ClockScreenTest {
    private val pos = BlockPos(1, 0, 0)
    private val mc get() = Minecraft.getInstance()

    private fun clock(w: StandInLauncher.World, block: Block, edit: ClockData.() -> Unit = {}): DigitalClockBlockEntity {
        // Air is set first, so placing the same block again still makes a new block entity with
        // default data.
        w.server().setBlock(pos, Blocks.AIR.defaultBlockState(), 3)
        w.server().setBlock(pos, block.defaultBlockState(), 3)
        val be = w.server().getBlockEntity(pos) as DigitalClockBlockEntity
        be.clockData.edit()
        // The update brings the client's copy in line before a screen opens.
        w.server().sendBlockUpdated(pos, be.blockState, be.blockState, 3)
        return be
    }

    // Uses the clock with an empty hand, as a player does, and returns the screen that opened.
    private fun open(): ClockScreen {
        StandInLauncher.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.NORTH)
        return mc.screen as ClockScreen
    }

    private fun labels() = mc.screen!!.children().map { it.message.string }
    private fun tabs() = labels().filter { it in listOf("Settings", "Alarms", "Display") }
    private fun draw(): GuiGraphicsExtractor = StandInLauncher.draw(-100, -100)
    private fun texts(g: GuiGraphicsExtractor) = g.texts().map { it.text }
    private fun clientData() = (mc.level!!.getBlockEntity(pos) as DigitalClockBlockEntity).clockData
    /**
     * Null when the stack has no custom data, and empty text when its tag has no display_color.
     */
    private fun ItemStack.watchColor() = get(DataComponents.CUSTOM_DATA)?.copyTag()?.getStringOr("display_color", "")

    @Test
    fun `the clock screen opens with its clock type's tabs and draws panel, title, tab and preview`() {
        val w = StandInLauncher.newWorld()
        val three = listOf(ModBlocks.DIGITAL_CLOCK, ModBlocks.THICK_DIGITAL_CLOCK, ModBlocks.PINK_DESK_CLOCK,
            ModBlocks.ROUND_DIGITAL_CLOCK, ModBlocks.TWIN_BELL_CLOCK)
        val led = listOf(ModBlocks.LED_ANALOG_CLOCK, ModBlocks.LARGE_LED_ANALOG_CLOCK,
            ModBlocks.WHITE_LCD_LED_ANALOG_CLOCK, ModBlocks.WHITE_LARGE_LED_ANALOG_CLOCK)
        for (b in three) { clock(w, b.get()); open(); assertEquals(listOf("Settings", "Alarms", "Display"), tabs(), b.id.toString()) }
        for (b in led) { clock(w, b.get()); open(); assertEquals(listOf("Settings", "Display"), tabs(), b.id.toString()) }
        clock(w, ModBlocks.NORMAL_ANALOG_CLOCK.get()); open()
        assertEquals(emptyList<String>(), tabs())

        // 13:05 in custom time, 24-hour, seven segments: 1,3,0,5,0,0 light 30 segments, plus two colons of two dots.
        clock(w, ModBlocks.DIGITAL_CLOCK.get()) { displayColor = "00BFFF"; timeMode = TimeMode.CUSTOM; customHour = 13; customMinute = 5 }
        open()
        var g = draw()
        val colour = 0xFF00BFFF.toInt()
        assertTrue(g.fills().any { it.color == 0xDE0C0C1E.toInt() && it.x2 - it.x1 == 258f && it.y2 - it.y1 == 300f })
        assertTrue(g.fills().any { it.color == 0x992255BB.toInt() && it.x2 - it.x1 == 84f })
        // Segment and colon fills are under 16 high, which leaves out the 16-high colour strip.
        assertEquals(34, g.fills().count { it.color == colour && it.y2 - it.y1 < 16 })
        assertTrue(g.fills().any { it.color == colour && it.y2 - it.y1 == 16f }) // colour strip
        assertTrue(texts(g).containsAll(listOf("Digital Clock", "#00BFFF", "Custom Time")))
        assertFalse("PM" in texts(g))

        // The fresh clock has the default colour, so the pixel text and the colour label show
        // FF3333. In 12-hour format, 13:05 reads 01:05:00 with PM.
        clock(w, ModBlocks.DIGITAL_CLOCK.get()) { timeMode = TimeMode.CUSTOM; customHour = 13; customMinute = 5; showNumbers = true; use24HourFormat = false }
        open(); g = draw()
        assertTrue(g.texts().any { it.text == "01:05:00" && it.color == 0xFFFF3333.toInt() })
        assertTrue(texts(g).containsAll(listOf("PM", "#FF3333")))

        clock(w, ModBlocks.DIGITAL_CLOCK.get()) { screenEnabled = false }
        open()
        assertTrue("[ OFF ]" in texts(draw()))
    }

    @Test
    fun `the settings tab cycles the mode, steps the time with wrap-around and toggles its fields`() {
        val w = StandInLauncher.newWorld()
        w.server().setDayTime(18000) // 00:00 in game time
        val be = clock(w, ModBlocks.DIGITAL_CLOCK.get())
        open()
        // The mode starts at Game, so three presses go through System and Custom back to Game.
        for (next in listOf("[ System Time ]", "[ Custom Time ]", "[ Game Time ]")) {
            press(labels().first { it.startsWith("[ ") }); assertTrue(next in labels(), next)
        }
        press("<<", 0) // hour 0 -> 23
        press("<<", 1) // minute 0 -> 59
        assertTrue("23 : 59" in texts(draw()))
        // The cycle left the mode at Game, but stepping the time makes it Custom.
        assertTrue("[ Custom Time ]" in labels())
        press(">>", 1) // minute 59 -> 0
        press("Screen: ON"); press("Alarms: ON"); press("Format: 24-Hour")
        assertTrue(labels().containsAll(listOf("Screen: OFF", "Alarms: MUTED", "Format: 12-Hour")))
        press("Save & Close")
        with(be.clockData) {
            assertEquals(listOf(TimeMode.CUSTOM, 23, 0, false, true, false),
                listOf(timeMode, customHour, customMinute, screenEnabled, alarmGlobalMute, use24HourFormat))
        }

        // The normal analog clock offers none of the three toggles. The LED analog one offers
        // Screen and Format but no Alarms.
        clock(w, ModBlocks.NORMAL_ANALOG_CLOCK.get()); open()
        assertTrue(labels().none { it.startsWith("Screen") || it.startsWith("Alarms") || it.startsWith("Format") })
        clock(w, ModBlocks.LED_ANALOG_CLOCK.get()); open()
        assertTrue("Screen: ON" in labels() && "Format: 24-Hour" in labels() && "Alarms: ON" !in labels())
        clock(w, ModBlocks.PINK_ROUND_DIGITAL_CLOCK.get()); open()
        assertTrue(labels().none { it.startsWith("Anim") })
        // The pink round clock has no Anim button; the plain round one cycles through four modes
        // back to Fill.
        clock(w, ModBlocks.ROUND_DIGITAL_CLOCK.get()); open()
        for ((from, to) in listOf("Fill" to "Dot", "Dot" to "Sweep", "Sweep" to "Breathe", "Breathe" to "Fill")) {
            press("Anim: $from"); assertTrue("Anim: $to" in labels(), to)
        }
    }

    @Test
    fun `the alarms tab takes two-digit in-range times, toggles the alarm and plays the sounds`() {
        val w = StandInLauncher.newWorld()
        val be = clock(w, ModBlocks.DIGITAL_CLOCK.get()) { alarms[0].minute = 30 }
        open()
        press("Alarms")
        // Letters and a third digit are refused; an empty or out-of-range box keeps the last accepted value
        // ("30" -> "3" -> "" leaves 3).
        StandInLauncher.type("HH", "\b\bx249")
        StandInLauncher.type("MM", "\b\b")
        assertEquals(listOf("24", ""), StandInLauncher.widgets("HH").plus(StandInLauncher.widgets("MM")).map { (it as EditBox).value })
        press("OFF")
        assertTrue("ON" in labels())
        // With the record cleared, each sound button plays its sound and selects it, and Play
        // Alarm Sound plays the selected one.
        mc.soundManager.clearPlayed()
        press("Ascending Beep"); press("Double Beep"); press("Play Alarm Sound")
        assertEquals(listOf("alarm.beep_ascending", "alarm.beep_double", "alarm.beep_double"),
            mc.soundManager.played().map { it.location.path })
        press("Save & Close")
        val alarm = be.clockData.alarms[0]
        assertEquals(listOf(2, 3, true, AlarmSound.BEEP_DOUBLE), listOf(alarm.hour, alarm.minute, alarm.enabled, alarm.sound))
        open(); press("Alarms")
        // From the saved minute 3, "6" is accepted and "60" is out of range, so the minute becomes
        // 6 and the hour stays 2.
        StandInLauncher.type("MM", "\b\b60")
        press("Save & Close")
        assertEquals(2 to 6, be.clockData.alarms[0].let { it.hour to it.minute })
    }

    @Test
    fun `the display tab picks a swatch and offers the font toggle where the clock has one`() {
        val w = StandInLauncher.newWorld()
        val be = clock(w, ModBlocks.DIGITAL_CLOCK.get())
        open()
        press("Display")
        // The eight swatches are the only widgets with an empty label, so they are picked by
        // index.
        assertEquals(8, StandInLauncher.widgets("").size)
        press("", 1)
        val swatch = StandInLauncher.widgets("")[1]
        val white = draw().fills().filter { it.color == 0xFFFFFFFF.toInt() }
        // The chosen swatch is framed by a white fill that starts one pixel above and left of it
        // and ends one pixel past its right edge.
        assertTrue(white.any { it.x1 == swatch.x - 1f && it.y1 == swatch.y - 1f && it.x2 == swatch.x + swatch.width + 1f })
        press("Font: 7-Segment")
        assertTrue("Font: Pixel" in labels())
        press("Save & Close")
        // Swatch 1 is 00BFFF, and the Pixel font is stored as showNumbers true.
        assertEquals("00BFFF" to true, be.clockData.displayColor to be.clockData.showNumbers)

        for (b in listOf(ModBlocks.LED_ANALOG_CLOCK, ModBlocks.PINK_DESK_CLOCK)) {
            clock(w, b.get()); open(); press("Display")
            assertTrue(labels().none { it.startsWith("Font") }, b.id.toString())
        }
    }

    @Test
    fun `save and close updates the clock within reach on both sides, and nothing else`() {
        val w = StandInLauncher.newWorld()
        val be = clock(w, ModBlocks.DIGITAL_CLOCK.get())
        open()
        press("Display"); press("", 1); press("Save & Close")
        assertNull(mc.screen)
        assertEquals("00BFFF" to "00BFFF", be.clockData.displayColor to clientData().displayColor)

        // Just beyond 4 blocks from the clock centre.
        w.serverPlayer().setPos(5.6, 0.5, 0.5)
        // The clock's centre is (1.5, 0.5, 0.5), so a player at x 5.6 is 4.1 blocks away. The
        // swatch 3 choice is dropped and 00BFFF stays.
        open(); press("Display"); press("", 3); press("Save & Close")
        assertEquals("00BFFF", be.clockData.displayColor)

        // A position holding another block entity (a watch stand) is left alone.
        val stand = BlockPos(2, 0, 0)
        w.server().setBlock(stand, ModBlocks.WATCH_STAND.get().defaultBlockState(), 3)
        w.serverPlayer().setPos(2.0, 0.0, 0.0)
        // The player is about 0.87 blocks from the stand's centre (2.5, 0.5, 0.5), so reach does
        // not decide this case; the stand block must stay in place.
        mc.connection!!.send(ClockUpdatePacket(stand, ClockData(displayColor = "FFFFFF")))
        assertEquals(ModBlocks.WATCH_STAND.get(), w.server().getBlockState(stand).block)
    }

    @Test
    fun `the wrist watch screen edits the watch's settings and the server writes them into the player's watch`() {
        val w = StandInLauncher.newWorld()
        w.hold(InteractionHand.MAIN_HAND, ItemStack(ModItems.WRIST_WATCH.get()))
        val worn = (w.serverPlayer() as WatchAccess).watchSlot
        worn.setItem(0, ItemStack(ModItems.WRIST_WATCH.get()).apply { set(DataComponents.CUSTOM_DATA, CustomData.of(CompoundTag().apply { putString("display_color", "FFFFFF") })) })
        StandInLauncher.useItem(InteractionHand.MAIN_HAND)
        assertTrue(mc.screen is WristWatchScreen)
        // The screen reads the held watch, whose missing data gives the default colour and Game
        // mode, not the worn watch's FFFFFF.
        assertTrue(texts(draw()).containsAll(listOf("#FF3333", "Game Time")))

        val tag = CompoundTag().also { ClockData(displayColor = "00FFCC", timeMode = TimeMode.SYSTEM).save(it) }
        // Only the client's held stack changes, and the reopened screen shows its SYSTEM mode and
        // 00FFCC.
        w.clientPlayer().mainHandItem.set(DataComponents.CUSTOM_DATA, CustomData.of(tag))
        StandInLauncher.useItem(InteractionHand.MAIN_HAND)
        assertTrue(texts(draw()).containsAll(listOf("#00FFCC", "System Time")))
        assertEquals(listOf("Settings", "Alarms", "Display"), tabs())
        press("Display"); press("", 3); press("Save & Close")
        assertNull(mc.screen)
        // Swatch 3 is FFAA00; after saving, the held stacks on both sides carry it.
        assertEquals("FFAA00" to "FFAA00", w.clientPlayer().mainHandItem.watchColor() to w.serverPlayer().mainHandItem.watchColor())
        // The held watch the client edited gets the settings; the worn one keeps its own.
        assertEquals("FFFFFF", worn.getItem(0).watchColor())
        worn.setItem(0, ItemStack.EMPTY)

        // The server looks in the main hand, then the off hand, then the inventory.
        val p = w.serverPlayer()
        // These packets carry BlockPos.ZERO, and each time the server writes the colour into the
        // first wrist watch it finds.
        fun send(colour: String) = mc.connection!!.send(ClockUpdatePacket(BlockPos.ZERO, ClockData(displayColor = colour)))
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack(ModItems.WRIST_WATCH.get()))
        p.inventory.setItem(5, ItemStack(ModItems.WRIST_WATCH.get()))
        // Every place holds a watch, but only the main hand's watch gains the colour; the others
        // still have no data.
        send("000001")
        assertEquals(listOf("000001", null, null), listOf(p.mainHandItem, p.offhandItem, p.inventory.getItem(5)).map { it.watchColor() })
        // A written book in the main hand is passed over in favour of the off-hand watch.
        p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack(Items.WRITTEN_BOOK))
        send("000002")
        assertEquals(listOf(null, "000002", null), listOf(p.mainHandItem, p.offhandItem, p.inventory.getItem(5)).map { it.watchColor() })
        p.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY)
        send("000003")
        assertEquals("000003", p.inventory.getItem(5).watchColor())
        p.inventory.setItem(5, ItemStack.EMPTY)
        // With no watch left nothing is written, and the book in the main hand gains no colour.
        send("000004")
        assertNull(p.mainHandItem.watchColor())
    }
}
