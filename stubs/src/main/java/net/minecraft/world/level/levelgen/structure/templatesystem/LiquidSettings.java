// Stand-in for the host: whether placing a structure piece keeps water in waterloggable blocks.
package net.minecraft.world.level.levelgen.structure.templatesystem;

/**
 * Only one constant here; the host also has IGNORE_WATERLOGGING.
 */
public enum LiquidSettings {
    APPLY_WATERLOGGING
}
