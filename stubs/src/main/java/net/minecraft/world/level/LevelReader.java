// Stand-in for the host: a level that can be read, as block placement checks take it.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
