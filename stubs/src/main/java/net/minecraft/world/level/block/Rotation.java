// Stand-in for the host: a quarter-turn rotation about the vertical axis, turning horizontal directions clockwise seen from above.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.Direction;

public enum Rotation {
    NONE(0),
    /**
     * Minecraft also has CLOCKWISE_180 and COUNTERCLOCKWISE_90.
     */
    CLOCKWISE_90(1);

    private static final List<Direction> CLOCKWISE_ORDER = List.of(Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST);

    private final int quarterTurns;

    Rotation(int quarterTurns) {
        this.quarterTurns = quarterTurns;
    }

    public Direction rotate(Direction direction) {
        int index = CLOCKWISE_ORDER.indexOf(direction);
        return index < 0 ? direction : CLOCKWISE_ORDER.get((index + quarterTurns) % 4);
    }
}
