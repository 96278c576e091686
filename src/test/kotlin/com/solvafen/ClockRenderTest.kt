/*
 * Checks what the clock renderers and the title-screen panel draw. Each test places or edits a
 * clock on the server, lets the change reach the client, records a draw and reads the recorded
 * vertices, texts and fills back into digits, colours and directions. Digit reading goes through
 * shown, which needs a reference draw of 88:88 from the same block, facing and turn so that every
 * segment's position is known. clock() keeps the block entity while the state is unchanged, so
 * each setup adds to the data that earlier calls left. Tests that use the machine's clock take
 * readings on both sides of a draw or wait for a time window.
 */
package com.solvafen

import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.blockentity.TowerPendulumBlockEntity
import com.solvafen.blockentity.WatchStandBlockEntity
import com.solvafen.data.ClockData
import com.solvafen.data.TimeMode
import com.solvafen.registry.ModBlocks
import com.solvafen.registry.ModItems
import java.time.LocalTime
import kotlin.math.abs
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.screens.TitleScreen
import net.minecraft.client.renderer.RecordingSubmitNodeCollector.Vertex
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.component.DataComponents
import net.minecraft.nbt.CompoundTag
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.component.CustomData
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock.FACE
import net.minecraft.world.level.block.HorizontalDirectionalBlock.FACING
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.AttachFace
import net.neoforged.fml.StandInLauncher
import net.neoforged.neoforge.registries.DeferredBlock
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.*
import org.junit.jupiter.api.Test

class ClockRenderTest {
    private val pos = BlockPos(0, 64, 0)
    /**
     * The digit a mask stands for is its index in this list. Bits are numbered as in shown, and a
     * mask missing from the list reads as -1.
     */
    private val seven = listOf(0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F)
    private val up = Vector3f(0f, 1f, 0f)
    private val west = Vector3f(-1f, 0f, 0f)
    private val down = Vector3f(0f, -1f, 0f)

    // Puts the block on the server, sets the server clock's data, sends the update and returns the client's copy.
    private fun clock(state: BlockState, setup: DigitalClockBlockEntity.() -> Unit = {}): BlockEntity {
        val w = StandInLauncher.world()
        // Placing only when the state differs keeps the old block entity and its data, while a new
        // FACING or FACE makes a fresh clock. The update is sent after setup so the client's copy
        // carries the change. Blocks whose entity is not a DigitalClockBlockEntity skip both
        // steps.
        if (w.server().getBlockState(pos) != state) w.server().setBlock(pos, state, 3)
        (w.server().getBlockEntity(pos) as? DigitalClockBlockEntity)?.apply { setup(); w.server().sendBlockUpdated(pos, state, state, 3) }
        return w.client().getBlockEntity(pos)!!
    }
    private fun state(b: DeferredBlock<out Block>, facing: Direction = Direction.NORTH) = b.get().defaultBlockState().setValue(FACING, facing)
    /**
     * CUSTOM keeps the drawn time off the game and machine clocks. The values are stored as given,
     * which lets 88:88 be used to light every segment.
     */
    private fun DigitalClockBlockEntity.time(h: Int, m: Int, color: String = "00BFFF") =
        clockData.apply { timeMode = TimeMode.CUSTOM; customHour = h; customMinute = m; displayColor = color }
    private fun draw(be: BlockEntity, partialTick: Float = 0f) = StandInLauncher.drawBlockEntity(be, partialTick)

    private fun Vertex.p() = Vector3f(x(), y(), z())
    private fun List<Vertex>.quads() = chunked(4)
    private fun n(v: Vertex) = Vector3f(v.normalX(), v.normalY(), v.normalZ())
    private fun List<Vertex>.mid() = fold(Vector3f()) { a, v -> a.add(v.p()) }.div(size.toFloat())
    private fun List<Vertex>.span(d: Vector3f) = map { it.p().dot(d) }.let { it.max() - it.min() }
    /**
     * Equal extents along the face's two directions, within 1e-5, mark a colon dot; long, thin
     * segments fail this test and count as segments.
     */
    private fun List<Vertex>.square(r: Vector3f = west, d: Vector3f = down) = abs(span(r) - span(d)) < 1e-5
    private fun close(a: Vector3f, b: Vector3f) = assertTrue(a.distance(b) < 1e-3, "$a != $b")
    /**
     * rotateY turns the vector in place and returns it, so callers turn a fresh copy rather than
     * the shared west.
     */
    private fun Vector3f.turn(degrees: Float) = rotateY(Math.toRadians(degrees.toDouble()).toFloat())

    // The digits a face shows, read along `right` with `down` down the face: the segment quads of a draw
    // of 88:88 (all lit; the colon's dots are square) give each digit's segments by position; every
    // segment drawn must be one of them.
    private fun shown(lit: List<Vertex>, all: List<Vertex>, right: Vector3f = west, down: Vector3f = this.down): String {
        // Quads are matched by their exact corner positions, so the lit draw and the reference
        // must come from the same placing and floorRotation.
        val litQuads = lit.quads().filter { !it.square(right, down) }.map { q -> q.map { it.p() } }
        // Sorting along right makes each digit's seven segments adjacent, provided digits do not
        // overlap in that direction. The square filter has already removed the colon dots, which
        // would otherwise shift the groups of seven.
        val segs = all.quads().filter { !it.square(right, down) }.sortedBy { it.mid().dot(right) }
        assertTrue(segs.map { q -> q.map { it.p() } }.containsAll(litQuads))
        return segs.chunked(7).joinToString("") { digit ->
            val u = digit.map { it.mid().dot(right) }
            val v = digit.map { it.mid().dot(down) }
            val span = u.max() - u.min()
            val mask = digit.indices.filter { i -> digit[i].map { it.p() } in litQuads }.sumOf { i ->
                val du = (u[i] - u.average()) / span
                val dv = (v[i] - v.average()) / span
                // Worked case: verticals centred at u 0 and 1 and v 0.5 and 1.5, with horizontals
                // at u 0.5 and v 0, 1 and 2, give averages u 0.5 and v 1 and a span of 1. The top
                // segment then has du 0 and dv -1 and sets bit 0. The upper right has du 0.5 and
                // dv -0.5 and sets bit 1. The middle has du 0 and dv 0 and sets bit 6.
                1 shl when {
                    abs(du) < 0.1 -> if (dv < -0.1) 0 else if (dv > 0.1) 3 else 6
                    du > 0 -> if (dv < 0) 1 else 2
                    else -> if (dv > 0) 4 else 5
                }
            }
            seven.indexOf(mask).toString()
        }
    }

    @Test
    fun `the digital clock draws its box, then the time in lit segments and the colon in the clock's colour`() {
        StandInLauncher.newWorld()
        val state = state(ModBlocks.DIGITAL_CLOCK)
        // The first 24 vertices are the clock's box; the rest are the reference segments.
        val all = draw(clock(state) { time(88, 88) }).vertices().drop(24)
        val rec = draw(clock(state) { time(12, 34) }).vertices()
        assertTrue(rec.take(24).all { it.color() == 0xFF0A0A14.toInt() })
        val digits = rec.drop(24)
        assertEquals("1234", shown(digits, all))
        assertTrue(digits.all { it.color() == 0xFF00BFFF.toInt() })
        assertEquals(2, digits.quads().count { it.square() })
        // Ten ticks on, clock(state) without setup keeps the 12:34 data: the digits stay the same
        // and the colon is no longer drawn.
        StandInLauncher.tick(10)
        val blink = draw(clock(state)).vertices().drop(24)
        assertEquals("1234", shown(blink, all))
        assertEquals(0, blink.quads().count { it.square() })
    }

    @Test
    fun `the digital clock's 12-hour format, pixel font, screen off and ringing alarm`() {
        StandInLauncher.newWorld()
        val state = state(ModBlocks.DIGITAL_CLOCK)
        val all = draw(clock(state) { time(88, 88) }).vertices().drop(24)
        // Hour 0 reads 12 and hour 13 reads 01. Besides the segments, the only text is the AM or
        // PM marker.
        for ((h, shows, ampm) in listOf(Triple(0, "1205", "AM"), Triple(13, "0105", "PM"))) {
            val rec = draw(clock(state) { time(h, 5); clockData.use24HourFormat = false })
            assertEquals(shows, shown(rec.vertices().drop(24), all))
            assertEquals(listOf(ampm), rec.texts().map { it.text() })
        }
        // With the pixel font the segments give way to one text, leaving only the 24 box vertices.
        // use24HourFormat is set back to true because the loop left it false.
        val font = draw(clock(state) { time(7, 5); clockData.use24HourFormat = true; clockData.showNumbers = true })
        assertEquals(24, font.vertices().size)
        assertEquals(listOf("07:05" to 0xFF00BFFF.toInt()), font.texts().map { it.text() to it.color() })
        val off = clock(state) { clockData.showNumbers = false; clockData.screenEnabled = false }
        // The standby dot shows from 3000 ms to the end of each 3700 ms; drawn just inside and outside both edges.
        for ((phase, dots) in listOf(2900L..2999L to 0, 3000L..3099L to 1, 3600L..3699L to 1, 0L..99L to 0)) {
            // Up to nine tries are made: wait until the millisecond clock is in the window, draw,
            // and keep the draw only if the clock is still in the window. A draw that crosses an
            // edge is retried, and firstNotNullOf throws if all nine cross.
            val rec = (1..9).firstNotNullOf {
                while (System.currentTimeMillis() % 3700 !in phase) Thread.sleep(1)
                draw(off).takeIf { System.currentTimeMillis() % 3700 in phase }
            }
            assertEquals(24 + 4 * dots, rec.vertices().size)
            assertTrue(rec.vertices().drop(24).all { it.color() == 0xFFFF2200.toInt() })
        }
        // The alarm rings on the server's tick; the client's copy flashes its digits every 5 ticks.
        val ringing = clock(state) { time(7, 30); clockData.screenEnabled = true; clockData.alarms[0].apply { enabled = true; hour = 7; minute = 30 } }
        // Ticks add up to 1, 5 and 10. At these points the digits are in the clock colour, then
        // colour 0, then the clock colour again, always in the same places.
        for ((ticks, color) in listOf(1 to 0xFF00BFFF.toInt(), 4 to 0, 5 to 0xFF00BFFF.toInt())) {
            StandInLauncher.tick(ticks)
            val digits = draw(ringing).vertices().drop(24)
            assertEquals("0730", shown(digits, all))
            assertTrue(digits.all { it.color() == color })
        }
    }

    @Test
    fun `the round digital clock lights its LED ring by animation mode`() {
        StandInLauncher.newWorld()
        for (mode in 0..3) {
            // SYSTEM mode follows the machine's clock, so the second is read before and after the
            // draw and either reading may match.
            val be = clock(state(ModBlocks.ROUND_DIGITAL_CLOCK)) { clockData.timeMode = TimeMode.SYSTEM; clockData.animMode = mode }
            val before = LocalTime.now().second
            val leds = draw(be).geometries().last().vertices().quads()
            val seconds = setOf(before, LocalTime.now().second)
            // An LED counts as lit when its first vertex carries light 15728880. The ring is the
            // last geometry, with one quad per second.
            val lit = leds.indices.filter { leds[it][0].light() == 15728880 }
            assertEquals(60, leds.size)
            // Mode 0 lights 0 up to the current second, and mode 1 lights only that second. For
            // the sweep, exactly one lit LED may lack a lit successor (59 wraps to 0), which makes
            // the five one unbroken run such as 58, 59, 0, 1, 2. That run is not tied to the
            // current second.
            when (mode) {
                0 -> assertTrue(seconds.any { lit == (0..it).toList() }, "$lit")
                1 -> assertTrue(seconds.any { lit == listOf(it) }, "$lit")
                // The sweep: a white head (red on a quarter marker) and four trailing LEDs.
                2 -> assertTrue(lit.size == 5 && lit.count { (it + 1) % 60 !in lit } == 1 &&
                    leds.count { it[0].color() == -1 || it[0].color() == 0xFFFF0000.toInt() } == 1, "$lit")
                3 -> assertEquals(60, lit.size)
            }
        }
    }

    @Test
    fun `the round digital clock shows 12-hour digits and numbers, with AM or PM from the raw hour`() {
        StandInLauncher.newWorld()
        val state = state(ModBlocks.ROUND_DIGITAL_CLOCK)
        val all = draw(clock(state) { time(88, 88) }).geometries()[3].vertices()
        for ((hm, shows, ampm) in listOf(Triple(23 to 16, "1116", "PM"), Triple(0 to 5, "1205", "AM"))) {
            val rec = draw(clock(state) { time(hm.first, hm.second); clockData.use24HourFormat = false })
            assertEquals(shows, shown(rec.geometries()[3].vertices(), all))
            assertEquals(listOf(ampm), rec.texts().map { it.text() })
        }
        val font = draw(clock(state) { time(23, 16); clockData.showNumbers = true })
        assertEquals(listOf("11:16", "PM"), font.texts().map { it.text() })
    }

    @Test
    fun `the twin bell clock's body takes its block's colour`() {
        StandInLauncher.newWorld()
        for ((block, color) in listOf(ModBlocks.TWIN_BELL_CLOCK to 0xFFCCCCCC, ModBlocks.ORANGE_TWIN_BELL_CLOCK to 0xFFFFA500,
                ModBlocks.GREEN_TWIN_BELL_CLOCK to 0xFF00AA00, ModBlocks.PURPLE_TWIN_BELL_CLOCK to 0xFF800080)) {
            assertEquals(color.toInt(), draw(clock(state(block)) { time(12, 34) }).vertices()[0].color(), block.id.toString())
        }
    }

    @Test
    fun `analog hands point where the time says on wall, floor and ceiling`() {
        StandInLauncher.newWorld()
        // Facing north at 3:00, seen from the front: the minute hand at 12 (up on a wall), the hour hand a quarter turn clockwise.
        val mountings = listOf(Triple(AttachFace.WALL, 0f, west to up), Triple(AttachFace.CEILING, 0f, west to Vector3f(0f, 0f, -1f)),
            Triple(AttachFace.FLOOR, 45f, Vector3f(west).turn(45f) to Vector3f(0f, 0f, 1f).turn(45f)))
        val hands = listOf(ModBlocks.NORMAL_ANALOG_CLOCK, ModBlocks.SMALL_NORMAL_ANALOG_CLOCK, ModBlocks.TOWER_ANALOG_CLOCK).map { it to false } +
            listOf(ModBlocks.LED_ANALOG_CLOCK, ModBlocks.LARGE_LED_ANALOG_CLOCK).map { it to true }
        for ((block, dotted) in hands) for ((face, turn, expected) in mountings) {
            // Changing FACE places a fresh clock for each mounting. Geometry 1 holds the hands,
            // and only the floor mounting uses a non-zero floorRotation.
            val quads = draw(clock(state(block).setValue(FACE, face)) { time(3, 0); floorRotation = turn }).geometries()[1].vertices().quads()
            // Normal hands are one quad each, tip first; LED hands are rows of dots after the 12 hour
            // ticks, then the centre dot, the hour hand being the shorter row (directions taken in the dial's plane).
            val (hour, minute) = if (!dotted) quads.take(2).map { it.take(2).mid().sub(it.drop(2).mid()).normalize() }
            else quads.drop(12).dropLast(1).map { it.mid().sub(quads.last().mid()).apply { sub(Vector3f(n(it[0])).mul(dot(n(it[0])))) }.normalize() }
                .groupBy { listOf(it.x, it.y, it.z).map { c -> Math.round(c * 100) } }.values.sortedBy { it.size }.map { it[0] }
            // Rounding each component to hundredths keeps a row's dots in one group despite float
            // noise. The smaller group, sorted first, is compared with the hour direction.
            close(expected.first, hour)
            close(expected.second, minute)
        }
        // The seconds hand and its centre cap are drawn only with showSeconds.
        val normal = state(ModBlocks.NORMAL_ANALOG_CLOCK).setValue(FACE, AttachFace.WALL)
        // A fresh wall clock at 3:00 draws four quads here. The next call keeps 3:00 but turns
        // seconds off, leaving two.
        assertEquals(16, draw(clock(normal) { time(3, 0) }).geometries()[1].vertices().size)
        assertEquals(8, draw(clock(normal) { clockData.showSeconds = false }).geometries()[1].vertices().size)
        // The white LCD variants draw the light face, the others a dark one.
        assertEquals(listOf(0xFFEEEEEE, 0xFFEEEEEE, 0xFF080808, 0xFF080808).map { it.toInt() },
            listOf(ModBlocks.WHITE_LCD_LED_ANALOG_CLOCK, ModBlocks.WHITE_LARGE_LED_ANALOG_CLOCK, ModBlocks.LED_ANALOG_CLOCK, ModBlocks.LARGE_LED_ANALOG_CLOCK)
                .map { draw(clock(state(it).setValue(FACE, AttachFace.WALL))).vertices()[0].color() })
        // A normal analog clock's rim, after its white face slice, takes its block's colour.
        assertEquals(listOf(0xFFF27E2B, 0xFFF27E2B, 0xFFEEEEEE).map { it.toInt() },
            listOf(ModBlocks.ORANGE_ANALOG_CLOCK, ModBlocks.SMALL_ORANGE_ANALOG_CLOCK, ModBlocks.NORMAL_ANALOG_CLOCK)
                .map { draw(clock(state(it).setValue(FACE, AttachFace.WALL))).vertices()[4].color() })
        // The twelve numerals stand on the viewer's side of the face, the first slice drawn.
        for (block in listOf(ModBlocks.NORMAL_ANALOG_CLOCK, ModBlocks.LARGE_LED_ANALOG_CLOCK)) {
            val rec = draw(clock(state(block).setValue(FACE, AttachFace.WALL)) { time(3, 0); clockData.showNumbers = true })
            val face = rec.vertices().take(4)
            assertEquals((1..12).map { "$it" }, rec.texts().map { it.text() })
            // The face slice is the first four vertices. A positive dot product of the text's
            // offset from the slice's centre with its normal puts the numeral in front of it.
            assertTrue(rec.texts().all { Vector3f(it.x(), it.y(), it.z()).sub(face.mid()).dot(n(face[0])) > 0 }, "$block")
        }
    }

    @Test
    fun `thick and desk clocks show the time in their colour, turned with FACING and floorRotation`() {
        StandInLauncher.newWorld()
        for ((block, facing, turn) in listOf(Triple(ModBlocks.THICK_DIGITAL_CLOCK, Direction.NORTH, 0f),
                Triple(ModBlocks.THICK_DIGITAL_CLOCK, Direction.EAST, 45f), Triple(ModBlocks.PINK_DESK_CLOCK, Direction.SOUTH, 0f),
                Triple(ModBlocks.PINK_DESK_CLOCK, Direction.WEST, 90f))) {
            val all = draw(clock(state(block, facing)) { time(88, 88); floorRotation = turn }).vertices()
            val rec = draw(clock(state(block, facing)) { time(21, 47, "FF6600") }).vertices()
            // right = −front × up. Facing north with no turn, front is (0, 0, −1) and −front is
            // (0, 0, 1), so the cross product with up is (−1, 0, 0), the west used by default.
            val front = Vector3f(facing.stepX.toFloat(), 0f, facing.stepZ.toFloat()).turn(turn)
            assertEquals("2147", shown(rec, all, Vector3f(front).negate().cross(up)), "$block $facing $turn")
            // Every vertex is in the clock colour with its normal along front, so these clocks
            // record only front-facing time geometry and no box.
            assertTrue(rec.all { it.color() == 0xFFFF6600.toInt() && n(it).distance(front) < 1e-3 })
        }
    }

    @Test
    fun `the tower pendulum swings by swingTick`() {
        val w = StandInLauncher.newWorld()
        w.server().setBlock(pos, ModBlocks.TOWER_PENDULUM.get().defaultBlockState(), 3)
        val be = w.client().getBlockEntity(pos) as TowerPendulumBlockEntity
        for ((ticks, partial) in listOf(10 to 0f, 7 to 0.5f, 13 to 0f)) {
            StandInLauncher.tick(ticks)
            // The rod hangs from the top middle of the block; its box's centre gives the angle.
            val rod = draw(be, partial).vertices().take(24).mid().sub(0.5f, 1f, 0.5f)
            val swing = be.swingTick + partial * Math.PI / 20
            // atan2(x, −y) measures the rod from straight down. The expected angle is
            // 12·sin(swingTick + partial·π/20) degrees, so a phase of 0 hangs straight and π/2
            // gives 12 degrees. Ticks add up to 10, 17 and 30.
            assertEquals(12 * Math.sin(swing), Math.toDegrees(Math.atan2(rod.x.toDouble(), -rod.y.toDouble())), 1e-3)
        }
    }

    @Test
    fun `the watch stand draws the watch it holds, in its colour and with its time`() {
        val w = StandInLauncher.newWorld()
        w.server().setBlock(pos, ModBlocks.WATCH_STAND.get().defaultBlockState(), 3)
        val stand = w.client().getBlockEntity(pos)!!
        assertTrue(draw(stand).let { it.geometries().isEmpty() && it.texts().isEmpty() })
        // hold saves the settings into the watch's CUSTOM_DATA, sets the watch on the server stand
        // and returns what the client's stand then draws. Geometry 0 holds the body boxes and
        // geometry 1 the digits.
        val hold = { h: Int, m: Int ->
            val tag = CompoundTag()
            ClockData(displayColor = "CC00FF", timeMode = TimeMode.CUSTOM, customHour = h, customMinute = m).save(tag)
            val watch = ItemStack(ModItems.WRIST_WATCH.get())
            watch.set(DataComponents.CUSTOM_DATA, CustomData.of(tag))
            (w.server().getBlockEntity(pos) as WatchStandBlockEntity).itemStack = watch
            draw(stand).geometries()
        }
        val all = hold(88, 88)[1].vertices()
        // The strips' colour is 70 % of the body per channel, rounded down: 0xCC (204) × 0.7 =
        // 142.8 gives 0x8E, and 0xFF (255) × 0.7 = 178.5 gives 0xB2. Each 24-vertex box must be a
        // single colour.
        val (body, digits) = hold(9, 41)
        // Body, four border strips at 70 %, the dark face, then the two straps and their bridge.
        assertEquals((listOf(0xFFCC00FF) + List(4) { 0xFF8E00B2 } + 0xFF050505 + List(3) { 0xFF111111 }).map { it.toInt() },
            body.vertices().chunked(24).map { box -> box.map { it.color() }.distinct().single() })
        // Facing north, the row lies on top of the watch, reading toward +z with its top to +x.
        assertEquals("0941", shown(digits.vertices(), all, Vector3f(0f, 0f, 1f), west))
        assertTrue(digits.vertices().all { it.color() == 0xFFCC00FF.toInt() })
    }

    @Test
    fun `the title screen shows the machine's time at the top right and a click on it steps the colour`() {
        StandInLauncher.newWorld()
        val mc = Minecraft.getInstance()
        mc.setScreen(TitleScreen())
        val width = mc.window.guiScaledWidth
        // The panel, then 7 segments per digit with the two colon dots after the hours.
        fun panel(): Int {
            val before = LocalTime.now()
            val fills = StandInLauncher.draw(0, 0).fills()
            val now = listOf(before, LocalTime.now()).map { String.format("%02d%02d", it.hour, it.minute) }
            assertEquals(listOf(width - 90f, 5f, width - 5f, 45f), fills[0].let { listOf(it.x1(), it.y1(), it.x2(), it.y2()) })
            // Fills 1 to 4 come between the panel and the segments. After the hours' 14 segments
            // the two colon dots are skipped, leaving four groups of seven.
            val segs = fills.drop(5).let { it.take(14) + it.drop(16) }.chunked(7)
            // The lit colour is taken as the segment colour with the largest red + green + blue.
            // Bit k of a digit's mask is its k-th fill.
            val lit = segs.flatten().maxBy { c -> (0..2).sumOf { (c.color() shr 8 * it) and 0xFF } }.color()
            val shown = segs.joinToString("") { d -> "${seven.indexOf(d.indices.filter { d[it].color() == lit }.sumOf { 1 shl it })}" }
            assertTrue(shown in now, "$shown not in $now")
            return lit
        }
        val start = panel()
        val colors = (1..7).map { StandInLauncher.click(width - 85.0, 10.0, 0); panel() }
        assertEquals(7, colors.toSet().size)
        assertEquals(start, colors.last())
        // These clicks probe the edges: x width−86 lies left of the area, y 41 below it and y 9
        // above it, and a right click inside is ignored. With (width−5, 40) working, the area
        // spans x width−85 to width−5 and y 10 to 40, edges included.
        for ((x, y, button) in listOf(Triple(width - 86.0, 10.0, 0), Triple(width - 5.0, 41.0, 0), Triple(width - 40.0, 9.0, 0), Triple(width - 40.0, 20.0, 1))) {
            StandInLauncher.click(x, y, button)
            assertEquals(start, panel())
        }
        StandInLauncher.click(width - 5.0, 40.0, 0)
        assertNotEquals(start, panel())
    }
}
