// Stand-in for the host: what a piston push does to a block.
package net.minecraft.world.level.material;

/**
 * Only DESTROY here; the host has further reactions such as NORMAL and BLOCK.
 */
public enum PushReaction {
    DESTROY
}
