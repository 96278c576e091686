/*
 * Supplies a jigsaw structure piece that builds a clock tower in code instead of from a template,
 * and offers street connectors so a village can keep growing from it. The jigsaw system asks
 * getSize and getBoundingBox for the 5x20x5 footprint centred on pos, and getShuffledJigsawBlocks
 * for four connectors into the chosen village style's street pool. It then calls place, which
 * hands the building to ClockTowerItem.buildTower. The style string selects that pool and is
 * passed to the builder, and CODEC stores it next to the projection.
 */
package com.solvafen.worldgen

import com.solvafen.item.ClockTowerItem
import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import com.mojang.serialization.codecs.RecordCodecBuilder
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.core.FrontAndTop
import net.minecraft.core.Vec3i
import net.minecraft.core.registries.Registries
import net.minecraft.nbt.CompoundTag
import net.minecraft.resources.Identifier
import net.minecraft.resources.ResourceKey
import net.minecraft.util.RandomSource
import net.minecraft.world.level.StructureManager
import net.minecraft.world.level.WorldGenLevel
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.JigsawBlock
import net.minecraft.world.level.block.Rotation
import net.minecraft.world.level.block.entity.JigsawBlockEntity
import net.minecraft.world.level.chunk.ChunkGenerator
import net.minecraft.world.level.levelgen.structure.BoundingBox
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElement
import net.minecraft.world.level.levelgen.structure.pools.StructurePoolElementType
import net.minecraft.world.level.levelgen.structure.pools.StructureTemplatePool
import net.minecraft.world.level.levelgen.structure.templatesystem.LiquidSettings
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager
import java.util.Collections
import java.util.Random

class ClockTowerPoolElement(
    projection: StructureTemplatePool.Projection,
    val style: String,
) : StructurePoolElement(projection) {

    /**
     * Rotation is ignored here because the footprint is square, so turning it never swaps a
     * different X and Z.
     */
    override fun getSize(structureTemplateManager: StructureTemplateManager, rotation: Rotation): Vec3i {
        return Vec3i(5, 20, 5)
    }

    override fun getShuffledJigsawBlocks(
        structureTemplateManager: StructureTemplateManager,
        pos: BlockPos,
        rotation: Rotation,
        random: RandomSource
    ): List<StructureTemplate.JigsawBlockInfo> {
        val list = mutableListOf<StructureTemplate.JigsawBlockInfo>()

        // For example, style "plains" gives minecraft:village/plains/streets.
        val streetPool = "minecraft:village/$style/streets"

        // Each connector sits 3 blocks from the centre. That is one block outside the footprint,
        // which spans -2..+2, so streets attach just beyond the tower wall.
        addJigsaw(streetPool, rotation, list, pos, BlockPos(0, 0, -3), Direction.NORTH)
        addJigsaw(streetPool, rotation, list, pos, BlockPos(0, 0, 3), Direction.SOUTH)
        addJigsaw(streetPool, rotation, list, pos, BlockPos(-3, 0, 0), Direction.WEST)
        addJigsaw(streetPool, rotation, list, pos, BlockPos(3, 0, 0), Direction.EAST)

        // The shuffle is seeded from the structure's RandomSource, so the same world seed gives
        // the same connector order.
        Collections.shuffle(list, Random(random.nextLong()))

        return list
    }

    // Adds a street connector on one side of the tower, rotated along with the piece
    private fun addJigsaw(streetPool: String, rotation: Rotation, list: MutableList<StructureTemplate.JigsawBlockInfo>, pos: BlockPos, offset: BlockPos, front: Direction) {
        // Holds the jigsaw fields as block entity data inside the block info.
        val tag = CompoundTag()
        tag.putString("name", "minecraft:bottom")
        tag.putString("target", "minecraft:bottom")
        tag.putString("pool", streetPool)
        tag.putString("joint", "rollable")

        val state = Blocks.JIGSAW.defaultBlockState()
            .setValue(JigsawBlock.ORIENTATION, FrontAndTop.fromFrontAndTop(front, Direction.UP))

        // With CLOCKWISE_90, offset (0,0,-3) becomes (3,0,0) and NORTH becomes EAST, so each
        // connector stays on the same wall relative to the rotated piece.
        val rotatedOffset = offset.rotate(rotation)
        val rotatedFront = rotation.rotate(front)

        // The two zeros are the placement and selection priorities. The pool key is built from the
        // same style path as streetPool.
        list.add(
            StructureTemplate.JigsawBlockInfo(
                StructureTemplate.StructureBlockInfo(
                    pos.offset(rotatedOffset),
                    state.setValue(JigsawBlock.ORIENTATION, FrontAndTop.fromFrontAndTop(rotatedFront, Direction.UP)),
                    tag
                ),
                JigsawBlockEntity.JointType.ROLLABLE,
                Identifier.fromNamespaceAndPath("minecraft", "street"),
                ResourceKey.create(Registries.TEMPLATE_POOL, Identifier.fromNamespaceAndPath("minecraft", "village/$style/streets")),
                Identifier.fromNamespaceAndPath("minecraft", "street"),
                0,
                0
            )
        )
    }

    /**
     * Builds the tower directly at pos through ClockTowerItem.buildTower. The template manager,
     * rotation, bounding box and keepJigsaws are not used, and it always reports success.
     */
    override fun place(
        structureTemplateManager: StructureTemplateManager,
        world: WorldGenLevel,
        structureManager: StructureManager,
        chunkGenerator: ChunkGenerator,
        pos: BlockPos,
        pivot: BlockPos,
        rotation: Rotation,
        boundingBox: BoundingBox,
        random: RandomSource,
        liquidSettings: LiquidSettings,
        keepJigsaws: Boolean
    ): Boolean {
        ClockTowerItem.buildTower(world, pos, style)
        return true
    }

    /**
     * Links this element to its registered type, which is how the codec for writing it out is
     * found.
     */
    override fun getType(): StructurePoolElementType<*> {
        return ModWorldGen.CLOCK_TOWER_POOL_ELEMENT.get()
    }

    /**
     * The box matches getSize: with pos (10,64,10) it spans (8,64,8) to (12,83,12), which is 5
     * wide, 20 tall and 5 deep.
     */
    override fun getBoundingBox(structureTemplateManager: StructureTemplateManager, pos: BlockPos, rotation: Rotation): BoundingBox {
        return BoundingBox(
            pos.x - 2,
            pos.y,
            pos.z - 2,
            pos.x + 2,
            pos.y + 19,
            pos.z + 2
        )
    }

    companion object {
        /**
         * Reads and writes the projection plus a required "style" string, and rebuilds the element
         * through its constructor.
         */
        val CODEC: MapCodec<ClockTowerPoolElement> = RecordCodecBuilder.mapCodec { instance ->
            instance.group(
                projectionCodec(),
                Codec.STRING.fieldOf("style").forGetter { it.style }
            ).apply(instance, ::ClockTowerPoolElement)
        }
    }
}
