// Stand-in for the host: how a bell is hung: on the floor, from the ceiling, or on one or two walls.
package net.minecraft.world.level.block.state.properties;

/**
 * Unlike the host's enum, this one has no serialized names.
 */
public enum BellAttachType {
    FLOOR,
    CEILING,
    SINGLE_WALL,
    DOUBLE_WALL
}
