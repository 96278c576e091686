// Stand-in for the host: the structures of a level during generation, passed through to structure pieces.
package net.minecraft.world.level;

public class StructureManager {
}
