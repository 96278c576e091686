// Stand-in for the host: the six block directions, their axes, steps, opposites and 2D index.
package net.minecraft.core;

public enum Direction {
    DOWN("down", 0, -1, 0, Axis.Y, -1),
    UP("up", 0, 1, 0, Axis.Y, -1),
    NORTH("north", 0, 0, -1, Axis.Z, 2),
    SOUTH("south", 0, 0, 1, Axis.Z, 0),
    WEST("west", -1, 0, 0, Axis.X, 1),
    EAST("east", 1, 0, 0, Axis.X, 3);

    private final String name;
    private final int stepX;
    private final int stepY;
    private final int stepZ;
    private final Axis axis;
    private final int data2d;

    Direction(String name, int stepX, int stepY, int stepZ, Axis axis, int data2d) {
        this.name = name;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
        this.axis = axis;
        this.data2d = data2d;
    }

    public String getName() {
        return name;
    }

    public Axis getAxis() {
        return axis;
    }

    public int getStepX() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    public int getStepZ() {
        return stepZ;
    }

    public Direction getOpposite() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    // SOUTH 0, WEST 1, NORTH 2, EAST 3; vertical directions have none (-1).
    public int get2DDataValue() {
        return data2d;
    }

    public static Direction from2DDataValue(int value) {
        return switch (Math.floorMod(value, 4)) {
            case 0 -> SOUTH;
            case 1 -> WEST;
            case 2 -> NORTH;
            default -> EAST;
        };
    }

    public static Direction fromYRot(double yRot) {
        return from2DDataValue((int) Math.floor(yRot / 90.0 + 0.5));
    }

    @Override
    public String toString() {
        return name;
    }

    public enum Axis {
        X("x"),
        Y("y"),
        Z("z");

        private final String name;

        Axis(String name) {
            this.name = name;
        }

        public boolean isVertical() {
            return this == Y;
        }

        public boolean isHorizontal() {
            return this != Y;
        }

        public String getName() {
            return name;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
