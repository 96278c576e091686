/*
 * Checks the clock tower in each form it takes. The item builds it beside a clicked face. The
 * village pool piece reads a style, reports its size and street connectors, and builds it. The
 * pendulum, the placement record and the creative tab are checked too. The helpers stair, pane and
 * expected rebuild the tower's layout on their own, and assertTower compares a 7×22×7 box around
 * an origin against that layout, so any change to the built tower must be mirrored in expected.
 */
package com.solvafen

import com.solvafen.blockentity.TowerPendulumBlockEntity
import com.solvafen.registry.ModBlocks
import com.solvafen.registry.ModItems
import com.solvafen.worlddata.ClockPlacementData
import com.solvafen.worldgen.ClockTowerPoolElement
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.Vec3i
import net.minecraft.core.component.DataComponents
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.nbt.CompoundTag
import net.minecraft.network.chat.Component
import net.minecraft.resources.Identifier
import net.minecraft.sounds.SoundEvents
import net.minecraft.util.RandomSource
import net.minecraft.world.InteractionHand
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock
import net.minecraft.world.level.block.JigsawBlock
import net.minecraft.world.level.block.Rotation
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.AttachFace
import net.minecraft.world.level.block.state.properties.BlockStateProperties
import net.minecraft.world.level.block.state.properties.Half
import net.minecraft.world.level.levelgen.structure.BoundingBox
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager
import net.neoforged.fml.StandInLauncher
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import kotlin.math.PI
import kotlin.math.abs

class ClockTowerTest {
    /**
     * A bottom-half stair facing the given side; only the block and facing vary between the two
     * stair rows.
     */
    private fun stair(block: Block, facing: Direction) = block.defaultBlockState()
        .setValue(BlockStateProperties.HORIZONTAL_FACING, facing).setValue(BlockStateProperties.HALF, Half.BOTTOM)

    /**
     * Joins the pane on one axis: true sets north and south, false sets east and west.
     */
    private fun pane(northSouth: Boolean) = Blocks.GLASS_PANE.defaultBlockState()
        .setValue(if (northSouth) BlockStateProperties.NORTH else BlockStateProperties.EAST, true)
        .setValue(if (northSouth) BlockStateProperties.SOUTH else BlockStateProperties.WEST, true)

    // The tower's block at offset (x, y, z) from its origin, as buildTower lays it out.
    private fun expected(x: Int, y: Int, z: Int, desert: Boolean): BlockState {
        val stone = if (desert) Blocks.CUT_SANDSTONE else Blocks.STONE_BRICKS
        val slab = if (desert) Blocks.SANDSTONE_SLAB else Blocks.STONE_BRICK_SLAB
        // ring is the outer shell of the 5×5 footprint, where |x| or |z| is 2; the inner 3×3 core
        // has both coordinates in -1..1.
        val ring = abs(x) == 2 || abs(z) == 2
        // The order makes corners count as north or south. Every corner that reaches a use of side
        // is either taken by the slab case or rejected by the x == 0 || z == 0 test, so side only
        // matters for edge blocks. For example, (0, 1, -2) gives a north-facing stair.
        val side = when { z == -2 -> Direction.NORTH; z == 2 -> Direction.SOUTH; x == -2 -> Direction.WEST; else -> Direction.EAST }
        // The first matching branch wins, so the branch order is the layout: base, corner slabs,
        // stair rows, clock faces, open ring, pendulum shaft, core, then the spire above y 16.
        val block = when {
            y == 0 -> stone
            (y == 1 || y == 16) && abs(x) == 2 && abs(z) == 2 -> slab
            // The lower stair row is stone brick for every style, which the style test checks at
            // (0, 1, -2).
            y == 1 && ring -> return stair(Blocks.STONE_BRICK_STAIRS, side)
            // The upper row takes the style and faces inward. For example, (0, 16, 2) on a desert
            // tower is a sandstone stair facing north.
            y == 16 && ring -> return stair(if (desert) Blocks.SANDSTONE_STAIRS else Blocks.STONE_BRICK_STAIRS, side.getOpposite())
            // One clock per wall, at the middle of each side at y 14, facing out of its wall: four
            // in all.
            y == 14 && ring && (x == 0 || z == 0) -> return ModBlocks.TOWER_ANALOG_CLOCK.get().defaultBlockState()
                .setValue(FaceAttachedHorizontalDirectionalBlock.FACE, AttachFace.WALL)
                .setValue(FaceAttachedHorizontalDirectionalBlock.FACING, side)
            // All remaining ring blocks are air: y 2..13, y 15, y 17..19 and the y 14 blocks away
            // from the wall middles.
            ring -> Blocks.AIR
            // The centre column at y 2..7 is an open shaft, with the pendulum at its top, y 7.
            y in 2..7 && x == 0 && z == 0 -> if (y == 7) ModBlocks.TOWER_PENDULUM.get() else Blocks.AIR
            // The four core blocks beside the shaft are panes. (1, 4, 0) gets pane(true) and joins
            // north and south, while (0, 4, 1) joins east and west.
            y in 2..7 && (x == 0 || z == 0) -> return pane(x != 0)
            // The rest of the core up to y 16 is solid, including the inner corners at y 2..7,
            // with a chiseled layer at y 12.
            y <= 16 -> if (y == 12) (if (desert) Blocks.CHISELED_SANDSTONE else Blocks.CHISELED_STONE_BRICKS) else stone
            x != 0 || z != 0 -> Blocks.AIR
            else -> listOf(stone, if (desert) Blocks.SANDSTONE_WALL else Blocks.STONE_BRICK_WALL, Blocks.LIGHTNING_ROD)[y - 17]
        }
        // Branches that need block properties return early; the rest end here with a plain default
        // state.
        return block.defaultBlockState()
    }

    /**
     * Sweeps one block past the footprint on each side and one below and above the 20-block
     * height, so stray blocks fail too. The message names the offset.
     */
    private fun assertTower(level: Level, origin: BlockPos, desert: Boolean) {
        for (x in -3..3) for (y in -1..20) for (z in -3..3) {
            val want = if (abs(x) == 3 || abs(z) == 3 || y !in 0..19) Blocks.AIR.defaultBlockState() else expected(x, y, z, desert)
            assertEquals(want, level.getBlockState(origin.offset(x, y, z)), "at $x,$y,$z")
        }
    }

    /**
     * Decodes the piece from a tag naming the mod's element type, a rigid projection and the
     * style; the cast fails if decoding yields any other element.
     */
    private fun element(style: String) = StandInLauncher.readPoolElement(CompoundTag().apply {
        putString("element_type", "digitalclock:clock_tower_element")
        putString("projection", "rigid")
        putString("style", style)
    }) as ClockTowerPoolElement

    @Test
    fun `the clock tower item builds the tower beside the clicked face on the server`() {
        val w = StandInLauncher.newWorld()
        w.hold(InteractionHand.MAIN_HAND, ItemStack(ModItems.CLOCK_TOWER.get(), 2))
        val clicked = BlockPos(4, 63, -7)
        // Clicking the top face of (4, 63, -7) puts the tower's base layer one block up, at (4,
        // 64, -7).
        assertTrue(StandInLauncher.useItemOn(InteractionHand.MAIN_HAND, clicked, Direction.UP).consumesAction())
        val origin = clicked.above()
        assertTower(w.server, origin, false)
        assertTower(w.client, origin, false) // every block reaches the client copy
        // One stone place sound plays, at the height of the base block's centre, 64.5.
        assertEquals(listOf(SoundEvents.STONE_PLACE.location()), w.server.playedSounds.map { it.sound })
        assertEquals(origin.y + 0.5, w.server.playedSounds[0].y)
        // In survival, one of the two items is used up.
        assertEquals(1, w.serverPlayer.mainHandItem.count)
        // The client side builds nothing itself and keeps its stack.
        assertEquals(2, w.clientPlayer.mainHandItem.count)
        assertTrue(w.client.playedSounds.isEmpty())

        // In creative the stack stays at 1. Clicking the east face of (20, 63, 0) puts the origin
        // at (21, 63, 0), at the clicked block's own height.
        w.serverPlayer.setCreative(true)
        StandInLauncher.useItemOn(InteractionHand.MAIN_HAND, BlockPos(20, 63, 0), Direction.EAST)
        assertTower(w.server, BlockPos(21, 63, 0), false)
        assertEquals(1, w.serverPlayer.mainHandItem.count)
    }

    @Test
    fun `the village tower piece reads its style, reports its size and connectors and builds the tower`() {
        val piece = element("desert")
        assertEquals(StructureTemplatePool.Projection.RIGID, piece.projection)
        assertEquals("desert", piece.style)
        val templates = StructureTemplateManager()
        val pos = BlockPos(10, 64, 0)
        // The footprint is square, so a quarter turn keeps the size 5×20×5. The box spans x 10±2,
        // y 64..83 and z 0±2.
        assertEquals(Vec3i(5, 20, 5), piece.getSize(templates, Rotation.CLOCKWISE_90))
        assertEquals(BoundingBox(8, 64, -2, 12, 83, 2), piece.getBoundingBox(templates, pos, Rotation.CLOCKWISE_90))

        // For 20 seeds, the connectors must face all four sides and sit three blocks out along
        // their front, just past the ±2 footprint. Each must name the desert street pool in both
        // its pool and its tag, and a repeated seed must give the same list.
        val orders = (0L..19L).map { seed ->
            val jigsaws = piece.getShuffledJigsawBlocks(templates, pos, Rotation.CLOCKWISE_90, RandomSource.create(seed))
            val fronts = jigsaws.map { it.info.state.getValue(JigsawBlock.ORIENTATION).front() }
            assertEquals(setOf(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST), fronts.toSet())
            for (j in jigsaws) {
                val front = j.info.state.getValue(JigsawBlock.ORIENTATION).front()
                assertEquals(pos.relative(front, 3), j.info.pos) // one block outside that side, pointing out
                assertEquals("minecraft:village/desert/streets", j.pool.identifier().toString())
                assertEquals("minecraft:village/desert/streets", j.info.nbt.getStringOr("pool", ""))
            }
            val again = piece.getShuffledJigsawBlocks(templates, pos, Rotation.CLOCKWISE_90, RandomSource.create(seed))
            assertEquals(jigsaws, again)
            jigsaws.map { it.info.pos }
        }
        // More than one position order across the seeds shows the list is shuffled, not fixed.
        assertTrue(orders.toSet().size > 1, "the connectors are shuffled by the random")
        // With the same random, each connector turns a quarter clockwise with the piece.
        val turned = piece.getShuffledJigsawBlocks(templates, pos, Rotation.CLOCKWISE_90, RandomSource.create(0))
        // Against Rotation.NONE with the same seed, the order is unchanged; only each front turns.
        val still = piece.getShuffledJigsawBlocks(templates, pos, Rotation.NONE, RandomSource.create(0))
        assertEquals(still.map { Rotation.CLOCKWISE_90.rotate(it.info.state.getValue(JigsawBlock.ORIENTATION).front()) },
            turned.map { it.info.state.getValue(JigsawBlock.ORIENTATION).front() })

        val w = StandInLauncher.newWorld()
        // The desert piece with no rotation must lay the desert layout with its origin at pos.
        assertTrue(StandInLauncher.placePoolElement(piece, pos, Rotation.NONE, RandomSource.create(3)))
        assertTower(w.server, pos, true)
    }

    @Test
    fun `tower stairs take the style only where the code passes it`() {
        val w = StandInLauncher.newWorld()
        for ((i, style) in listOf("desert", "snowy").withIndex()) {
            // Towers sit 10 blocks apart on x, so the 5-wide footprints do not overlap.
            val origin = BlockPos(i * 10, 70, 0)
            StandInLauncher.placePoolElement(element(style), origin, Rotation.NONE, RandomSource.create(1))
            val desert = style == "desert"
            // (0, 1, -2) and (0, 16, -2) are the north wall middles of the two stair rows. The
            // snowy style gets the stone variants everywhere.
            assertSame(Blocks.STONE_BRICK_STAIRS, w.server.getBlockState(origin.offset(0, 1, -2)).block)
            assertSame(if (desert) Blocks.SANDSTONE_STAIRS else Blocks.STONE_BRICK_STAIRS, w.server.getBlockState(origin.offset(0, 16, -2)).block)
            assertSame(if (desert) Blocks.CUT_SANDSTONE else Blocks.STONE_BRICKS, w.server.getBlockState(origin).block)
        }
    }

    @Test
    fun `the pendulum swings and ticks on the client only`() {
        val w = StandInLauncher.newWorld()
        val pos = BlockPos(1, 70, 1)
        // UPDATE_CLIENTS sends the state, so the client gets its own pendulum block entity.
        w.server.setBlock(pos, ModBlocks.TOWER_PENDULUM.get().defaultBlockState(), Block.UPDATE_CLIENTS)
        for (halfSwing in 1..3) {
            StandInLauncher.tick(20)
            // Each 20 ticks adds π to the client's swingTick and one hat sound, so after three
            // steps it reads 3π with three sounds, all at the block centre.
            assertEquals(halfSwing * PI, (w.client.getBlockEntity(pos) as TowerPendulumBlockEntity).swingTick.toDouble(), 1e-4)
            val sounds = w.client.playedSounds
            assertEquals(List(halfSwing) { SoundEvents.NOTE_BLOCK_HAT.value().location() }, sounds.map { it.sound })
            assertEquals(Triple(1.5, 70.5, 1.5), sounds.last().let { Triple(it.x, it.y, it.z) })
        }
        // The server copy stays at 0 and plays nothing.
        assertEquals(0f, (w.server.getBlockEntity(pos) as TowerPendulumBlockEntity).swingTick)
        assertTrue(w.server.playedSounds.isEmpty())
    }

    @Test
    fun `the placement record keeps one position per clock type and survives saving`() {
        val w = StandInLauncher.newWorld()
        val data = ClockPlacementData.get(w.server)
        // get returns the same instance while loaded. A second setPlaced on a key replaces its
        // position, and clearPlaced removes the key.
        assertSame(data, ClockPlacementData.get(w.server))
        assertFalse(data.isPlaced("tower"))
        data.setPlaced("tower", BlockPos(1, 2, 3))
        data.setPlaced("tower", BlockPos(4, 5, 6))
        data.setPlaced("desk", BlockPos(-7, 8, 9))
        data.setPlaced("wall", BlockPos(0, 1, 0))
        data.clearPlaced("wall")
        assertTrue(data.isDirty)
        assertEquals(BlockPos(4, 5, 6), data.getPos("tower"))
        assertFalse(data.isPlaced("wall"))

        // Saving and unloading makes the next get read from storage. That gives a new, clean
        // instance with the tower and desk positions and no wall entry.
        w.server.dataStorage.save()
        w.server.dataStorage.unloadAll()
        val loaded = ClockPlacementData.get(w.server)
        assertNotSame(data, loaded)
        assertFalse(loaded.isDirty)
        assertEquals(BlockPos(4, 5, 6), loaded.getPos("tower"))
        assertEquals(BlockPos(-7, 8, 9), loaded.getPos("desk"))
        assertNull(loaded.getPos("wall"))
    }

    @Test
    fun `the creative tab lists the clocks, the guide book and the tower parts in order`() {
        val id = Identifier.fromNamespaceAndPath("digitalclock", "digital_clock_tab")
        val items = StandInLauncher.buildCreativeTab(id)
        val tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(id)
        assertEquals(Component.translatable("itemGroup.digitalclock.digital_clock_tab"), tab.displayName)
        // The tab's icon is the pink desk clock's item.
        assertSame(ModBlocks.PINK_DESK_CLOCK.get().asItem(), tab.iconItem.item)

        val all = listOf("white", "orange", "magenta", "yellow", "green", "pink", "black", "purple", "red")
        val seven = listOf("orange", "black", "yellow", "red", "green", "purple", "magenta")
        // The list totals 72 entries: 10 plain, 10 thick, 9 round, 9 desk, 4 LED, 8 twin bell plus
        // the watch stand, 8 normal analog, 8 small analog and 5 closing items.
        val want = listOf("digital_clock") + all.map { "${it}_digital_clock" } +
            "thick_digital_clock" + all.map { "${it}_thick_digital_clock" } +
            "round_digital_clock" + (listOf("pink") + seven).map { "${it}_round_digital_clock" } +
            (listOf("pink") + seven + "white").map { "${it}_desk_clock" } +
            listOf("led_analog_clock", "white_lcd_led_analog_clock", "large_led_analog_clock", "white_large_led_analog_clock") +
            "twin_bell_clock" + seven.map { "${it}_twin_bell_clock" } + "watch_stand" +
            "normal_analog_clock" + seven.map { "${it}_analog_clock" } +
            "small_normal_analog_clock" + seven.map { "small_${it}_analog_clock" } +
            listOf("minecraft:written_book", "wrist_watch", "clock_tower", "tower_analog_clock", "tower_pendulum")
        // Bare names get the digitalclock namespace and the book keeps its minecraft id; the order
        // must match exactly.
        assertEquals(want.map { if (':' in it) it else "digitalclock:$it" }, items.map { it.item.id.identifier().toString() })
        // The tab's block items must equal all registered digitalclock blocks, so a block left out
        // of the tab fails here.
        assertEquals(BuiltInRegistries.BLOCK.keySet().filter { it.namespace == "digitalclock" }.toSet(),
            items.map { it.item.id.identifier() }.filter { BuiltInRegistries.BLOCK.getValue(it) != null }.toSet())

        // The book is found at its index in the expected list and must carry written book content.
        val book = items[want.indexOf("minecraft:written_book")].get(DataComponents.WRITTEN_BOOK_CONTENT)!!
        assertEquals("Digital Clock Tutorial", book.title.raw)
        assertEquals("clockmaker", book.author)
        assertEquals(6, book.pages.size)
        assertTrue(book.pages[0].raw.string.startsWith("Welcome to the Digital Clock Mod!"))
    }
}
