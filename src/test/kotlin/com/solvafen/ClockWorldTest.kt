/*
 * Runs clocks in a world with a server copy and a client copy. It checks placement states and
 * shapes, sneak-rotation, the screen, the time sources, alarms, the tower strike and saving. Most
 * tests place a clock at pos through put, drive the world with ticks and item uses, and compare
 * the server block entity with the client's to show each change is sent. sounds counts only sounds
 * centred on pos's row, so a second clock at base is ignored.
 */
package com.solvafen

import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.client.screen.ClockScreen
import com.solvafen.data.AlarmData
import com.solvafen.data.AlarmSound
import com.solvafen.data.TimeMode
import com.solvafen.registry.ModBlocks
import com.solvafen.registry.ModSounds
import java.time.LocalTime
import net.minecraft.client.Minecraft
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.resources.Identifier
import net.minecraft.sounds.SoundEvents
import net.minecraft.world.InteractionHand
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock.FACE
import net.minecraft.world.level.block.HorizontalDirectionalBlock.FACING
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.AttachFace
import net.minecraft.world.phys.shapes.CollisionContext
import net.neoforged.fml.StandInLauncher
import net.neoforged.fml.StandInLauncher.World
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ClockWorldTest {
    private val base = BlockPos(0, 64, 0)
    /**
     * pos is (0, 64, 1), so a use on base's south face places there.
     */
    private val pos = base.south()

    /**
     * UPDATE_ALL also sends the block to the client. The cast fails for a block without a
     * DigitalClockBlockEntity.
     */
    private fun put(w: World, state: BlockState, at: BlockPos = pos): DigitalClockBlockEntity {
        w.server.setBlock(at, state, Block.UPDATE_ALL)
        return w.server.getBlockEntity(at) as DigitalClockBlockEntity
    }

    private fun clientBe(w: World) = w.client.getBlockEntity(pos) as DigitalClockBlockEntity
    /**
     * Keeps sounds whose z is pos.z + 0.5 = 1.5; a clock at base plays at z 0.5.
     */
    private fun sounds(level: Level, id: Identifier) = level.playedSounds.count { it.sound == id && it.z == pos.z + 0.5 }

    @Test
    fun `using a clock item on a block places the state its block picks, with its shape`() {
        val w = StandInLauncher.newWorld()
        w.server.setBlock(base, Blocks.STONE_BRICKS.defaultBlockState(), Block.UPDATE_ALL)
        // Sets both players' yaw and pitch, then uses one item on base's given face, so the block
        // lands at base.relative(face). Returns null when nothing was placed. Otherwise it checks
        // that server and client agree and that both have a block entity, then clears the block so
        // the next call starts on air.
        fun place(block: Block, face: Direction, yRot: Float, xRot: Float = 0f): BlockState? {
            val at = base.relative(face)
            w.forBothPlayers { it.yRot = yRot; it.xRot = xRot }
            w.hold(InteractionHand.MAIN_HAND, ItemStack(block))
            StandInLauncher.useItemOn(InteractionHand.MAIN_HAND, base, face)
            val state = w.server.getBlockState(at)
            assertEquals(state, w.client.getBlockState(at))
            if (state.block == Blocks.AIR) return null
            assertTrue(w.server.getBlockEntity(at) is DigitalClockBlockEntity && w.client.getBlockEntity(at) != null)
            w.server.setBlock(at, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL)
            return state
        }
        fun shape(s: BlockState) = s.block.getShape(s, w.server, pos, CollisionContext.empty())

        // Wall-only clocks: a side face gives a wall state facing out of it; top and bottom place nothing.
        for (b in listOf(ModBlocks.DIGITAL_CLOCK, ModBlocks.LED_ANALOG_CLOCK, ModBlocks.NORMAL_ANALOG_CLOCK, ModBlocks.ROUND_DIGITAL_CLOCK)) {
            assertNull(place(b.get(), Direction.UP, 180f))
            assertNull(place(b.get(), Direction.DOWN, 180f))
        }
        // Yaw 180 looks north at the south face, and the clock faces south, out of it. Its box
        // spans x -8..24, 32 pixels, so it overhangs both neighbours.
        val digital = place(ModBlocks.DIGITAL_CLOCK.get(), Direction.SOUTH, 180f)!!
        assertEquals(AttachFace.WALL to Direction.SOUTH, digital.getValue(FACE) to digital.getValue(FACING))
        assertEquals(Block.box(-8.0, 0.0, 0.0, 24.0, 10.0, 3.0), shape(digital))
        val small = place(ModBlocks.SMALL_RED_ANALOG_CLOCK.get(), Direction.EAST, 270f)!!
        // Yaw 270 looks east; the small clock hugs x 0..2, the side against base.
        assertEquals(Block.box(0.0, 4.0, 4.0, 2.0, 12.0, 12.0), shape(small))

        // Desk, thick and twin bell clocks face back toward the player.
        val desk = place(ModBlocks.PINK_DESK_CLOCK.get(), Direction.UP, 90f)!!
        assertEquals(Direction.EAST, desk.getValue(FACING))
        assertEquals(Block.box(5.0, 0.0, 3.0, 11.0, 6.0, 13.0), shape(desk))
        assertEquals(Direction.NORTH, place(ModBlocks.THICK_DIGITAL_CLOCK.get(), Direction.UP, 0f)!!.getValue(FACING))
        assertEquals(Direction.SOUTH, place(ModBlocks.TWIN_BELL_CLOCK.get(), Direction.SOUTH, 180f)!!.getValue(FACING))

        // Large LED and tower clocks: the first attachment, in looking order, that can survive.
        val floor = place(ModBlocks.TOWER_ANALOG_CLOCK.get(), Direction.UP, 180f, 90f)!!
        assertEquals(AttachFace.FLOOR to Direction.NORTH, floor.getValue(FACE) to floor.getValue(FACING))
        assertEquals(Block.box(0.0, 0.0, 0.0, 16.0, 4.0, 16.0), shape(floor))
        assertEquals(AttachFace.CEILING, place(ModBlocks.TOWER_ANALOG_CLOCK.get(), Direction.DOWN, 0f, -90f)!!.getValue(FACE))
        // Looking down at a side with air below: the floor cannot survive, the wall behind can.
        val led = place(ModBlocks.LARGE_LED_ANALOG_CLOCK.get(), Direction.SOUTH, 180f, 60f)!!
        assertEquals(AttachFace.WALL to Direction.SOUTH, led.getValue(FACE) to led.getValue(FACING))
        // The wall shape is 4 pixels deep on its north side, against base.
        assertEquals(Block.box(0.0, 0.0, 0.0, 16.0, 16.0, 4.0), shape(led))
    }

    @Test
    fun `sneak-use turns a clock by 45 degrees where its block allows it, and the client follows`() {
        val w = StandInLauncher.newWorld()
        w.forBothPlayers { it.isShiftKeyDown = true }
        // Places the state fresh and uses it eight times, recording the server's floorRotation and
        // checking the client's each time. It then clears the block, so the next call starts at 0.
        fun turns(state: BlockState): List<Float> {
            put(w, state)
            return (1..8).map {
                StandInLauncher.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.UP)
                val rotation = (w.server.getBlockEntity(pos) as DigitalClockBlockEntity).floorRotation
                assertEquals(rotation, clientBe(w).floorRotation)
                rotation
            }.also { w.server.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL) }
        }
        // Each allowed turn adds 45 and wraps at 360, so eight turns return to 0; a clock that may
        // not turn stays at 0.
        val cycle = listOf(45f, 90f, 135f, 180f, 225f, 270f, 315f, 0f)
        val still = List(8) { 0f }
        fun floor(b: Block) = b.defaultBlockState().setValue(FACE, AttachFace.FLOOR)
        // These clocks turn only when set on the floor. Large LED and tower clocks are tested on
        // the ceiling, and desk, thick and twin bell clocks turn in their default state.
        for (b in listOf(ModBlocks.DIGITAL_CLOCK, ModBlocks.LED_ANALOG_CLOCK, ModBlocks.NORMAL_ANALOG_CLOCK)) {
            assertEquals(cycle, turns(floor(b.get())))
            assertEquals(still, turns(b.get().defaultBlockState()))
        }
        for (b in listOf(ModBlocks.LARGE_LED_ANALOG_CLOCK, ModBlocks.TOWER_ANALOG_CLOCK)) {
            assertEquals(cycle, turns(b.get().defaultBlockState().setValue(FACE, AttachFace.CEILING)))
            assertEquals(still, turns(b.get().defaultBlockState()))
        }
        for (b in listOf(ModBlocks.PINK_DESK_CLOCK, ModBlocks.THICK_DIGITAL_CLOCK, ModBlocks.TWIN_BELL_CLOCK)) {
            assertEquals(cycle, turns(b.get().defaultBlockState()))
        }
    }

    @Test
    fun `using a clock opens its screen on the client, or only silences a ringing alarm`() {
        val w = StandInLauncher.newWorld()
        val be = put(w, ModBlocks.DIGITAL_CLOCK.get().defaultBlockState())
        StandInLauncher.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.SOUTH)
        val screen = Minecraft.getInstance().screen as ClockScreen
        // The field is private, so it is read by reflection.
        assertEquals(pos, ClockScreen::class.java.getDeclaredField("blockPos").apply { isAccessible = true }.get(screen))

        Minecraft.getInstance().setScreen(null)
        be.alarmActive = true
        be.frozenTimeHMS = Triple(7, 0, 0)
        // The block update carries the alarm state to the client, as the next check shows.
        w.server.sendBlockUpdated(pos, be.blockState, be.blockState, Block.UPDATE_ALL)
        assertTrue(clientBe(w).alarmActive)
        // While ringing, a use opens no screen and clears the alarm on both copies.
        StandInLauncher.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.SOUTH)
        assertNull(Minecraft.getInstance().screen)
        for (b in listOf(be, clientBe(w))) {
            assertFalse(b.alarmActive)
            assertNull(b.frozenTimeHMS)
        }
    }

    @Test
    fun `a clock shows the game, custom or system time`() {
        val w = StandInLauncher.newWorld()
        val be = put(w, ModBlocks.DIGITAL_CLOCK.get().defaultBlockState())
        w.server.dayTime = 1000
        // dayTime 0 reads 06:00, and each tick is 3.6 s. So 1000 gives 07:00:00, and 85500 reduces
        // to 13500, giving 19:30:00.
        assertEquals(Triple(7, 0, 0), be.getTimeHMS())
        w.server.dayTime = 24000L * 3 + 13500
        assertEquals(Triple(19, 30, 0), be.getTimeHMS())
        w.server.dayTime = -30
        // -30 wraps to 23970. 23970 × 3.6 = 86292 s, plus 6 h gives 107892 s, which is 21492 s
        // into the day: 05:58:12.
        assertEquals(Triple(5, 58, 12), be.getTimeHMS())
        be.clockData.apply { timeMode = TimeMode.CUSTOM; customHour = 9; customMinute = 41 }
        assertEquals(Triple(9, 41, 0), be.getTimeHMS())
        be.clockData.timeMode = TimeMode.SYSTEM
        val (h, m, s) = be.getTimeHMS()!!
        val diff = LocalTime.now().toSecondOfDay() - (h * 3600 + m * 60 + s)
        // floorMod folds the difference into one day, so a midnight wrap between the readings
        // still passes.
        assertTrue(Math.floorMod(diff, 86400) <= 2, "system time off by $diff s")
    }

    @Test
    fun `an alarm rings at its minute, repeats its sound, freezes the time and stops by itself`() {
        val w = StandInLauncher.newWorld()
        val be = put(w, ModBlocks.DIGITAL_CLOCK.get().defaultBlockState())
        be.clockData.alarms[0].apply { hour = 7; minute = 0; enabled = true; sound = AlarmSound.BEEP_ASCENDING }
        val beep = ModSounds.ALARM_BEEP_ASCENDING.get().location()
        // dayTime 1000 is 07:00, the alarm's minute.
        w.server.dayTime = 1000
        StandInLauncher.tick(1)
        assertTrue(be.alarmActive && clientBe(w).alarmActive)
        // dayTime 1010 is 07:00:36, but both copies show the frozen 07:00:00 while ringing.
        w.server.dayTime = 1010
        assertEquals(Triple(7, 0, 0), be.getTimeHMS())
        assertEquals(Triple(7, 0, 0), clientBe(w).getTimeHMS())
        assertTrue(clientBe(w).colonVisible)
        // By tick 10 the first beep has played and the colon is hidden. By tick 20 the colon is
        // back, and by tick 22 the second beep has played.
        StandInLauncher.tick(9)
        assertEquals(1, sounds(w.server, beep))
        assertFalse(clientBe(w).colonVisible)
        StandInLauncher.tick(10)
        assertTrue(clientBe(w).colonVisible)
        assertEquals(1, sounds(w.server, beep))
        StandInLauncher.tick(2)
        assertEquals(2, sounds(w.server, beep))
        // At 300 ticks it still rings after 15 beeps. One more tick ends it and shows the live
        // 07:00:36.
        StandInLauncher.tick(278)
        assertTrue(be.alarmActive)
        assertEquals(15, sounds(w.server, beep))
        StandInLauncher.tick(1)
        assertFalse(be.alarmActive || clientBe(w).alarmActive)
        assertEquals(Triple(7, 0, 36), be.getTimeHMS())
        // Still the same minute: it does not ring again.
        StandInLauncher.tick(5)
        assertFalse(be.alarmActive)
        // Once the minute has passed it rings again the next day; silenced by a use, it stays silent in its minute.
        w.server.dayTime = 2000
        StandInLauncher.tick(1)
        w.server.dayTime = 25000
        StandInLauncher.tick(1)
        assertTrue(be.alarmActive)
        StandInLauncher.useItemOn(InteractionHand.MAIN_HAND, pos, Direction.SOUTH)
        StandInLauncher.tick(5)
        assertFalse(be.alarmActive)
    }

    @Test
    fun `only the first enabled alarm fires, and the global mute stops and blocks alarms`() {
        val w = StandInLauncher.newWorld()
        val be = put(w, ModBlocks.TWIN_BELL_CLOCK.get().defaultBlockState())
        w.server.dayTime = 1000
        // Alarm 0 gets an hour but is not enabled, and three ticks show it stays silent.
        be.clockData.alarms[0].apply { hour = 7; sound = AlarmSound.BEEP_ASCENDING }
        StandInLauncher.tick(3)
        assertFalse(be.alarmActive)
        // Alarms 1 and 2 both match 07:00, but only alarm 1's double beep plays: one sound in all.
        be.clockData.alarms += AlarmData(1, hour = 7, enabled = true, sound = AlarmSound.BEEP_DOUBLE)
        be.clockData.alarms += AlarmData(2, hour = 7, enabled = true, sound = AlarmSound.BEEP_CLASSIC)
        StandInLauncher.tick(2)
        assertTrue(be.alarmActive)
        assertEquals(1, sounds(w.server, ModSounds.ALARM_BEEP_DOUBLE.get().location()))
        assertEquals(1, w.server.playedSounds.size)
        // The mute stops the ringing alarm on the next tick and clears the frozen time.
        be.clockData.alarmGlobalMute = true
        StandInLauncher.tick(1)
        assertFalse(be.alarmActive || clientBe(w).alarmActive)
        assertNull(be.frozenTimeHMS)

        // A clock at base, muted before its alarm time, never starts.
        val muted = put(w, ModBlocks.DIGITAL_CLOCK.get().defaultBlockState(), base)
        muted.clockData.apply { alarmGlobalMute = true; alarms[0].apply { hour = 7; enabled = true } }
        StandInLauncher.tick(5)
        assertFalse(muted.alarmActive)
    }

    @Test
    fun `the tower clock strikes 4, 8 and 12 o'clock and cancels strikes at other hours`() {
        val w = StandInLauncher.newWorld()
        put(w, ModBlocks.TOWER_ANALOG_CLOCK.get().defaultBlockState())
        val bell = SoundEvents.BELL_BLOCK.location()
        // Sets the time, runs the ticks and returns the running bell total at pos, so each count
        // below is cumulative.
        fun strikesAt(dayTime: Long, ticks: Int): Int {
            w.server.dayTime = dayTime
            StandInLauncher.tick(ticks)
            return sounds(w.server, bell)
        }
        // The first tick after loading only records 04:00.
        assertEquals(0, strikesAt(22000, 200))
        // 08:00 (2000) strikes twice within 61 ticks. Moving to 09:00 (3000) adds none in 300
        // ticks, so the rest of the 8 o'clock strikes are dropped.
        assertEquals(2, strikesAt(2000, 61))
        assertEquals(2, strikesAt(3000, 300))
        // 16:00 (10000) is 4 on a twelve-hour dial. Three strikes come within 119 ticks and the
        // fourth on the next tick, for a total of 6; 100 more add none.
        assertEquals(5, strikesAt(10000, 119))
        assertEquals(6, strikesAt(10000, 1))
        assertEquals(6, strikesAt(10000, 100))
    }

    @Test
    fun `a clock's settings, alarms and state survive saving and reach the client`() {
        val w = StandInLauncher.newWorld()
        val state = ModBlocks.DIGITAL_CLOCK.get().defaultBlockState()
        val be = put(w, state)
        // Sets each setting and a second alarm, so any field lost by saving or syncing breaks the
        // equality below.
        be.clockData.apply {
            displayColor = "00BFFF"; timeMode = TimeMode.CUSTOM; customHour = 3; customMinute = 33
            screenEnabled = false; showSeconds = false; showNumbers = true; alarmGlobalMute = true
            use24HourFormat = false; animMode = 2
            alarms[0].apply { label = "up"; hour = 5; minute = 45; enabled = true; sound = AlarmSound.BEEP_DOUBLE }
            alarms += AlarmData(1, "tea", 16, 10, false, AlarmSound.BEEP_ASCENDING)
        }
        // alarmActive, frozenTimeHMS and floorRotation sit outside clockData, so they are compared
        // separately.
        be.alarmActive = true
        be.frozenTimeHMS = Triple(5, 45, 12)
        be.floorRotation = 135f
        // Loading the saved tag into a new block entity checks saving. The block update checks the
        // client copy.
        val loaded = DigitalClockBlockEntity(pos, state)
        loaded.loadWithComponents(be.saveWithoutMetadata(w.server.registryAccess()), w.server.registryAccess())
        w.server.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL)
        for (copy in listOf(loaded, clientBe(w))) {
            assertEquals(be.clockData, copy.clockData)
            assertEquals(listOf(true, Triple(5, 45, 12), 135f), listOf(copy.alarmActive, copy.frozenTimeHMS, copy.floorRotation))
        }
    }
}
