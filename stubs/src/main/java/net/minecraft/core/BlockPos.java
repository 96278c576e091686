// Stand-in for the host: an immutable block position with offsets, neighbours and rotation.
package net.minecraft.core;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.List;
import net.minecraft.world.level.block.Rotation;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);
    /**
     * Encodes as a list of ints here; the game's codec uses an int stream of exactly three values.
     */
    public static final Codec<BlockPos> CODEC = Codec.INT.listOf().comapFlatMap(
        list -> list.size() == 3
            ? DataResult.success(new BlockPos(list.get(0), list.get(1), list.get(2)))
            : DataResult.error(() -> "Block position needs 3 coordinates, got " + list),
        pos -> List.of(pos.getX(), pos.getY(), pos.getZ()));

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(getX() + dx, getY() + dy, getZ() + dz);
    }

    public BlockPos offset(Vec3i delta) {
        return offset(delta.getX(), delta.getY(), delta.getZ());
    }

    public BlockPos relative(Direction direction) {
        return relative(direction, 1);
    }

    public BlockPos relative(Direction direction, int distance) {
        return offset(direction.getStepX() * distance, direction.getStepY() * distance, direction.getStepZ() * distance);
    }

    public BlockPos above() {
        return relative(Direction.UP);
    }

    public BlockPos south() {
        return relative(Direction.SOUTH);
    }

    // The turn is read from where the rotation sends NORTH: east is a quarter turn clockwise.
    public BlockPos rotate(Rotation rotation) {
        Direction north = rotation.rotate(Direction.NORTH);
        return switch (north) {
            case EAST -> new BlockPos(-getZ(), getY(), getX());
            case SOUTH -> new BlockPos(-getX(), getY(), -getZ());
            case WEST -> new BlockPos(getZ(), getY(), -getX());
            default -> this;
        };
    }
}
