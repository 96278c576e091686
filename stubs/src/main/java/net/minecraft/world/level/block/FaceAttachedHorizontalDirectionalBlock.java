// Stand-in for the host: base of blocks hung on a floor, wall or ceiling (FACE) and turned to a horizontal direction (FACING).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;
import net.minecraft.core.BlockPos;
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

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        throw new UnsupportedOperationException("stand-in: FaceAttachedHorizontalDirectionalBlock.getStateForPlacement");
    }

    @Override
    public boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        throw new UnsupportedOperationException("stand-in: FaceAttachedHorizontalDirectionalBlock.canSurvive");
    }
}
