// Stand-in for the host: a level as seen by world generation, where structure pieces set blocks.
package net.minecraft.world.level;

public interface WorldGenLevel extends LevelAccessor {
}
