// Stand-in for the host: the jigsaw connector's block entity; here only its joint types are used.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class JigsawBlockEntity extends BlockEntity {
    public enum JointType {
        ROLLABLE,
        ALIGNED
    }

    public JigsawBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
