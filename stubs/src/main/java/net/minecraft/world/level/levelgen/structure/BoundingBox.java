// Stand-in for the host: an axis-aligned box of block positions, both corners inclusive.
package net.minecraft.world.level.levelgen.structure;

public record BoundingBox(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
    public BoundingBox {
        // Inverted corners throw here, while the host swaps them.
        if (maxX < minX || maxY < minY || maxZ < minZ) {
            throw new IllegalArgumentException("Invalid bounding box: min (" + minX + ", " + minY + ", " + minZ + ") is past max (" + maxX + ", " + maxY + ", " + maxZ + ")");
        }
    }
}
