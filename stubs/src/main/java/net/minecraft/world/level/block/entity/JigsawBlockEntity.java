// Stand-in for the host: the jigsaw connector's block entity; here only its joint types are used.
package net.minecraft.world.level.block.entity;

public class JigsawBlockEntity {
    public enum JointType {
        ROLLABLE
    }
}
