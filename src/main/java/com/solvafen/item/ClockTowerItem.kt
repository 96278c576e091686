/*
 * Builds a stone clock tower in the space next to the clicked face when this item is used on a
 * block. It also drops one item from the stack unless the player is in creative mode. The building
 * work is in the companion's buildTower, so it can run without an item instance and with a chosen
 * style string, while useOn always uses the default "plains". Blocks are set from the floor upward
 * with direct setBlock calls that overwrite whatever is already there, and nothing checks for free
 * space first. Where two steps write the same position, the later one wins, so the order of the
 * steps shapes the result.
 */
package com.solvafen.item

import com.solvafen.registry.ModBlocks
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.InteractionResult
import net.minecraft.world.item.Item
import net.minecraft.world.item.context.UseOnContext
import net.minecraft.world.level.LevelAccessor
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.block.state.properties.AttachFace
import net.minecraft.world.level.block.state.properties.BellAttachType
import net.minecraft.world.level.block.state.properties.BlockStateProperties
import net.minecraft.world.level.block.state.properties.Half

class ClockTowerItem(properties: Properties) : Item(properties) {

    override fun useOn(context: UseOnContext): InteractionResult {
        val level = context.level
        // origin = the block adjacent to the clicked face
        val origin = context.clickedPos.relative(context.clickedFace)

        // The world only changes on the server; on the client this method skips straight to
        // returning SUCCESS.
        if (!level.isClientSide) {
            buildTower(level, origin)
            // A null player argument makes the sound play for every nearby player, including the
            // one using the item.
            level.playSound(null, origin, SoundEvents.STONE_PLACE, SoundSource.BLOCKS, 1f, 1f)

            val player = context.player
            // Nothing is taken from the stack when there is no player or the player is in creative
            // mode.
            if (player != null && !player.isCreative) {
                context.itemInHand.shrink(1)
            }
        }
        return InteractionResult.SUCCESS
    }

    private fun buildTower(level: LevelAccessor, origin: BlockPos) {
        // Forwards with no style argument, so towers built from the item always use the "plains"
        // materials.
        Companion.buildTower(level, origin)
    }

    companion object {
        /**
         * Builds the clock tower.
         *
         * All coordinates are relative to [origin]. The "desert" style uses
         * sandstone variants, every other style uses stone bricks.
         *
         * Layout (y offsets from origin):
         *   0        — base floor, 5×5
         *   1        — 3×3 core, stairs on each side, slabs at the corners
         *   2-7      — corner pillars, glass pane sides, open center (pendulum at y=7)
         *   8        — 3×3 upper base
         *   9-11     — 3×3 solid section
         *  12        — 3×3 chiseled band
         *  13-15     — 3×3 solid section, clock faces on each side at y=14
         *  16        — roof with stair eaves and corner slabs
         *  17        — finial base
         *  18        — wall finial
         *  19        — lightning rod
         */
        fun buildTower(level: LevelAccessor, origin: BlockPos, style: String = "plains") {
            // These are exact, case-sensitive string matches. Any style other than "desert" gets
            // the stone brick materials below.
            val isDesert = style == "desert"
            val isTaiga = style == "taiga"
            val isSavanna = style == "savanna"
            val isSnowy = style == "snowy"

            val stone         = if (isDesert) Blocks.CUT_SANDSTONE.defaultBlockState() else Blocks.STONE_BRICKS.defaultBlockState()
            // decorative accents
            val chiseled      = if (isDesert) Blocks.CHISELED_SANDSTONE.defaultBlockState() else Blocks.CHISELED_STONE_BRICKS.defaultBlockState()
            val wall          = if (isDesert) Blocks.SANDSTONE_WALL.defaultBlockState() else Blocks.STONE_BRICK_WALL.defaultBlockState()
            val slab          = if (isDesert) Blocks.SANDSTONE_SLAB.defaultBlockState() else Blocks.STONE_BRICK_SLAB.defaultBlockState()
            val lightningRod  = Blocks.LIGHTNING_ROD.defaultBlockState()
            val bell          = Blocks.BELL.defaultBlockState()
                .setValue(BlockStateProperties.BELL_ATTACHMENT, BellAttachType.CEILING)

            // Clocks are attached to a wall with the given facing. Each call below puts the clock
            // two blocks out on the side named by its facing, against the core wall at distance
            // one, e.g. NORTH at z=-2.
            fun placeClock(pos: BlockPos, facing: Direction) {
                val clockState = ModBlocks.TOWER_ANALOG_CLOCK.get()
                    .defaultBlockState()
                    .setValue(FaceAttachedHorizontalDirectionalBlock.FACE, AttachFace.WALL)
                    .setValue(FaceAttachedHorizontalDirectionalBlock.FACING, facing)
                // Goes through the helper, so it uses the same UPDATE_CLIENTS flag as the other
                // plain blocks.
                setBlock(level, pos, clockState)
            }

            // ── 1. Base floor (y=0) — 5×5 ───────────────────────────────────────
            for (dx in -2..2) {
                for (dz in -2..2) {
                    setBlock(level, origin.offset(dx, 0, dz), stone)
                }
            }

            // ── 2. 3×3 core (y=1) ────────────────────────────────────────────────
            for (dx in -1..1) {
                for (dz in -1..1) {
                    // The core covers offsets -1..1. The ring at ±2 that is left over on this
                    // layer is filled next with stairs and slabs, resting on the 5×5 floor.
                    setBlock(level, origin.offset(dx, 1, dz), stone)
                }
            }

            // ── 3. Stairs around the core (y=1) ──────────────────────────────────
            for (dx in -1..1) {
                // Three stairs per edge, twelve in all. Each one faces its edge's own direction,
                // the opposite of the roof eaves at y=16. setStair is called without a style here,
                // so these stairs stay stone brick even for "desert".
                setStair(level, origin.offset(dx, 1, -2), Direction.NORTH, Half.BOTTOM)
                setStair(level, origin.offset(dx, 1,  2), Direction.SOUTH, Half.BOTTOM)
                setStair(level, origin.offset(-2, 1, dx), Direction.WEST,  Half.BOTTOM)
                setStair(level, origin.offset(2,  1, dx), Direction.EAST,  Half.BOTTOM)
            }

            // Corner slabs
            setBlock(level, origin.offset(-2, 1, -2), slab)
            setBlock(level, origin.offset(2,  1, -2), slab)
            setBlock(level, origin.offset(-2, 1,  2), slab)
            setBlock(level, origin.offset(2,  1,  2), slab)

            // ── 4. Corner pillars + open structure (y=2..7) ─────────────────────
            for (y in 2..7) {
                // The four pillars sit on the diagonals at ±1, and the panes set below fill the
                // middles of the edges. Together they close the whole 3×3 ring, so only the single
                // column at (0, y, 0) is left open, six blocks tall.
                setBlock(level, origin.offset(-1, y, -1), stone) // NW pillar
                setBlock(level, origin.offset(1,  y, -1), stone) // NE pillar
                setBlock(level, origin.offset(-1, y,  1), stone) // SW pillar
                setBlock(level, origin.offset(1,  y,  1), stone) // SE pillar

                // Center core cleared to air
                setBlock(level, origin.offset(0, y, 0), Blocks.AIR.defaultBlockState())

                // Glass pane cross beams on each face
                val ewBeam = Blocks.GLASS_PANE.defaultBlockState()
                    .setValue(BlockStateProperties.EAST, true)
                    .setValue(BlockStateProperties.WEST, true)
                val nsBeam = Blocks.GLASS_PANE.defaultBlockState()
                    .setValue(BlockStateProperties.NORTH, true)
                    .setValue(BlockStateProperties.SOUTH, true)

                // The north and south beams run along x, so they connect east and west. The west
                // and east beams run along z, so they connect north and south. The connection
                // flags are set directly on each state.
                setBlock(level, origin.offset(0, y, -1), ewBeam) // North beam
                setBlock(level, origin.offset(0, y,  1), ewBeam) // South beam
                setBlock(level, origin.offset(-1, y,  0), nsBeam) // West beam
                setBlock(level, origin.offset(1,  y,  0), nsBeam) // East beam
            }

            // ── 5. 3×3 upper base (y=8) ──────────────────────────────────────────
            for (dx in -1..1) {
                for (dz in -1..1) {
                    // This layer caps the open shaft from above. The shaft's top cell at y=7 sits
                    // right under it.
                    setBlock(level, origin.offset(dx, 8, dz), stone)
                }
            }

            // Pendulum hanging in the open center
            val pendulum = ModBlocks.TOWER_PENDULUM.get().defaultBlockState()
            // This has to come after the pillar loop, because that loop wrote air at (0, 7, 0).
            // Placing the pendulum earlier would let the air erase it.
            setBlock(level, origin.offset(0, 7, 0), pendulum)

            // ── 6. Solid section (y=9..11) ───────────────────────────────────────
            for (y in 9..11) {
                for (dx in -1..1) {
                    for (dz in -1..1) {
                        // Three solid 3×3 layers, 27 blocks in all.
                        setBlock(level, origin.offset(dx, y, dz), stone)
                    }
                }
            }

            // ── 7. 3×3 ledge (y=12) ──────────────────────────────────────────────
            for (dx in -1..1) {
                for (dz in -1..1) {
                    // The decorative band uses the chiseled accent block instead of the plain
                    // stone.
                    setBlock(level, origin.offset(dx, 12, dz), chiseled)
                }
            }

            // ── 8. Upper section (y=13..15) ──────────────────────────────────────
            for (y in 13..15) {
                for (dx in -1..1) {
                    for (dz in -1..1) {
                        // The clocks at y=14 sit against the middle layer of this section.
                        setBlock(level, origin.offset(dx, y, dz), stone)
                    }
                }
            }

            // ── 9. Place clock faces at y=14 (one per side) ──────────────────────
            placeClock(origin.offset(0, 14, -2), Direction.NORTH)
            // Each clock is one block outside the 3×3 core, at the middle of its side.
            placeClock(origin.offset(0, 14,  2), Direction.SOUTH)
            placeClock(origin.offset(-2, 14, 0), Direction.WEST)
            placeClock(origin.offset(2,  14, 0), Direction.EAST)

            // ── 10. Roof / spire (y=16..19) ──────────────────────────────────────
            for (dx in -1..1) {
                for (dz in -1..1) {
                    // The roof layer is a solid 3×3. Its outer ring is filled by the eaves and
                    // corner slabs that follow.
                    setBlock(level, origin.offset(dx, 16, dz), stone)
                }
            }

            // Overhang eaves
            for (dx in -1..1) {
                // The eaves pass the style along, so these are sandstone for "desert". They face
                // the opposite way from the base stairs, e.g. SOUTH on the north edge.
                setStair(level, origin.offset(dx, 16, -2), Direction.SOUTH, Half.BOTTOM, style)
                setStair(level, origin.offset(dx, 16,  2), Direction.NORTH, Half.BOTTOM, style)
                setStair(level, origin.offset(-2, 16, dx), Direction.EAST,  Half.BOTTOM, style)
                setStair(level, origin.offset(2,  16, dx), Direction.WEST,  Half.BOTTOM, style)
            }

            // Corner slabs
            setBlock(level, origin.offset(-2, 16, -2), slab)
            // The slabs fill the four corners at ±2 that the eave loop leaves open, the same way
            // as on the base layer.
            setBlock(level, origin.offset(2,  16, -2), slab)
            setBlock(level, origin.offset(-2, 16,  2), slab)
            setBlock(level, origin.offset(2,  16,  2), slab)

            // A single block at the centre on top of the roof carries the wall finial and the
            // lightning rod above it.
            setBlock(level, origin.offset(0,  17,  0), stone)

            // Wall finial
            setBlock(level, origin.offset(0,  18,  0), wall)

            // Lightning rod
            setBlock(level, origin.offset(0, 19,  0), lightningRod)
        }

        // ── Helpers ──────────────────────────────────────────────────────────────

        private fun setBlock(level: LevelAccessor, pos: BlockPos, state: BlockState) {
            // UPDATE_CLIENTS sends the change to clients but does not notify neighbouring blocks.
            // Only setStair uses UPDATE_ALL, which also sends neighbour updates.
            level.setBlock(pos, state, Block.UPDATE_CLIENTS)
        }

        /**
         * The default style is "plains", so any caller that leaves out the style gets stone brick
         * stairs.
         */
        private fun setStair(level: LevelAccessor, pos: BlockPos, facing: Direction, half: Half, style: String = "plains") {
            val isDesert = style == "desert"
            // As in buildTower, only the exact string "desert" selects sandstone.
            val stairState = if (isDesert) Blocks.SANDSTONE_STAIRS.defaultBlockState() else Blocks.STONE_BRICK_STAIRS.defaultBlockState()
            level.setBlock(
                pos,
                stairState
                    .setValue(BlockStateProperties.HORIZONTAL_FACING, facing)
                    .setValue(BlockStateProperties.HALF, half),
                Block.UPDATE_ALL,
            )
        }
    }
}
