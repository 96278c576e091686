// Stand-in for the host: the upper or lower half of a block such as a stair.
package net.minecraft.world.level.block.state.properties;

/**
 * Unlike the host's enum, this one has no serialized names.
 */
public enum Half {
    TOP,
    BOTTOM
}
