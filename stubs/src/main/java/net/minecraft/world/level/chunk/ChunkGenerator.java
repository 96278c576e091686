// Stand-in for the host: the generator of a dimension's terrain, passed through to structure pieces.
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
