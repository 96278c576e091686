// Stand-in for the host: the per-frame state every block entity renderer starts from (block state, light).
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityRenderState {
    public BlockState blockState;
    public int lightCoords;

    public static int packLight(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    public static void extractBase(BlockEntity blockEntity, BlockEntityRenderState state) {
        state.blockState = blockEntity.getBlockState();
        // Light comes only from the block's own emission here, not from the level.
        state.lightCoords = packLight(state.blockState.getLightEmission(), 0);
    }
}
