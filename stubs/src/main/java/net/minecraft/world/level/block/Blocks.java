// Stand-in for the host: the built-in blocks the mod places, each with its id and the state properties it is used with.
package net.minecraft.world.level.block;

import java.util.function.Function;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
    public static final Block AIR = register("air", Block::new);
    public static final Block STONE_BRICKS = register("stone_bricks", Block::new);
    public static final Block CHISELED_STONE_BRICKS = register("chiseled_stone_bricks", Block::new);
    public static final Block STONE_BRICK_STAIRS = register("stone_brick_stairs", StairBlock::new);
    /**
     * The game builds slabs, walls and the lightning rod as SlabBlock, WallBlock and
     * LightningRodBlock with their own properties; here each is a plain one-state block.
     */
    public static final Block STONE_BRICK_SLAB = register("stone_brick_slab", Block::new);
    public static final Block STONE_BRICK_WALL = register("stone_brick_wall", Block::new);
    public static final Block CUT_SANDSTONE = register("cut_sandstone", Block::new);
    public static final Block CHISELED_SANDSTONE = register("chiseled_sandstone", Block::new);
    public static final Block SANDSTONE_STAIRS = register("sandstone_stairs", StairBlock::new);
    public static final Block SANDSTONE_SLAB = register("sandstone_slab", Block::new);
    public static final Block SANDSTONE_WALL = register("sandstone_wall", Block::new);
    public static final Block GLASS_PANE = register("glass_pane", IronBarsBlock::new);
    public static final Block BELL = register("bell", BellBlock::new);
    public static final Block LIGHTNING_ROD = register("lightning_rod", Block::new);
    public static final Block JIGSAW = register("jigsaw", JigsawBlock::new);

    private Blocks() {
    }

    /**
     * Unlike the game, nothing is added to the block registry, and each block gets only its id.
     */
    private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory) {
        ResourceKey<Block> id = ResourceKey.create(Registries.BLOCK, Identifier.fromNamespaceAndPath("minecraft", name));
        return factory.apply(BlockBehaviour.Properties.of().setId(id));
    }
}
