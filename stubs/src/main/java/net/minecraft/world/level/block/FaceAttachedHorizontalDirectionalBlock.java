// Stand-in for the host: base of blocks hung on a floor, wall or ceiling (FACE) and turned to a horizontal direction (FACING).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public abstract class FaceAttachedHorizontalDirectionalBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.ATTACH_FACE;

    protected FaceAttachedHorizontalDirectionalBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public abstract MapCodec<? extends FaceAttachedHorizontalDirectionalBlock> codec();

    // The clicked face picks the attachment: a side gives a wall state facing out of it, the top a floor
    // and the bottom a ceiling state facing the player's horizontal direction; null when it cannot survive.
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        Direction face = context.getClickedFace();
        BlockState state = face.getAxis().isVertical()
            ? defaultBlockState().setValue(FACE, face == Direction.UP ? AttachFace.FLOOR : AttachFace.CEILING)
                .setValue(FACING, context.getHorizontalDirection())
            : defaultBlockState().setValue(FACE, AttachFace.WALL).setValue(FACING, face);
        return state.canSurvive(context.getLevel(), context.getClickedPos()) ? state : null;
    }

    // It survives while the block it hangs on (below a floor state, above a ceiling state, behind a wall
    // state) is not air.
    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        Direction toSupport = switch (state.getValue(FACE)) {
            case FLOOR -> Direction.DOWN;
            case CEILING -> Direction.UP;
            case WALL -> state.getValue(FACING).getOpposite();
        };
        // Any block but air counts as support here; Minecraft needs a sturdy face.
        return level.getBlockState(pos.relative(toSupport)).getBlock() != Blocks.AIR;
    }
}
