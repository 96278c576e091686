// Stand-in for the host: how a block's own model is drawn (or not drawn at all).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    MODEL
}
