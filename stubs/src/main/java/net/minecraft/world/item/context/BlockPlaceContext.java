// Stand-in for the host: an item use that places a block: the target is the clicked block when it is air, else the block beside the clicked face.
package net.minecraft.world.item.context;

import java.util.Arrays;
import java.util.Comparator;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos placePos;

    public BlockPlaceContext(UseOnContext context) {
        super(context.getLevel(), context.getPlayer(), context.getHand(), context.getItemInHand(), context.getClickedPos(), context.getClickedFace());
        BlockPos clicked = context.getClickedPos();
        // Only air counts as replaceable here and in canPlace; the game's BlockPlaceContext asks
        // the clicked state whether it can be replaced, so grass there would be replaced too.
        boolean replaceClicked = context.getLevel().getBlockState(clicked).getBlock() == Blocks.AIR;
        this.placePos = replaceClicked ? clicked : clicked.relative(context.getClickedFace());
    }

    @Override
    public BlockPos getClickedPos() {
        return placePos;
    }

    public boolean canPlace() {
        return getLevel().getBlockState(placePos).getBlock() == Blocks.AIR;
    }

    public Direction[] getNearestLookingDirections() {
        double[] look;
        Player player = getPlayer();
        if (player != null) {
            double yaw = Math.toRadians(player.getYRot());
            double pitch = Math.toRadians(player.getXRot());
            look = new double[] {-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)};
        } else {
            Direction into = getClickedFace().getOpposite();
            look = new double[] {into.getStepX(), into.getStepY(), into.getStepZ()};
        }
        Direction[] directions = Direction.values();
        Arrays.sort(directions, Comparator.comparingDouble(direction ->
            -(direction.getStepX() * look[0] + direction.getStepY() * look[1] + direction.getStepZ() * look[2])));
        return directions;
    }
}
