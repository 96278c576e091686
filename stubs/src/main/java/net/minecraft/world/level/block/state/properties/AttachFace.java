// Stand-in for the host: which face of the neighbour a block hangs on: floor, wall or ceiling.
package net.minecraft.world.level.block.state.properties;

/**
 * Unlike the host's enum, this one has no serialized names.
 */
public enum AttachFace {
    FLOOR,
    WALL,
    CEILING
}
