// Stand-in for the host: a block's outline, as boxes in block units (a full block is 0..1).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    /**
     * Equal boxes mean equal shapes here, while the host's VoxelShape compares by identity.
     */
    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof VoxelShape other && boxes.equals(other.boxes));
    }

    @Override
    public int hashCode() {
        return boxes.hashCode();
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
