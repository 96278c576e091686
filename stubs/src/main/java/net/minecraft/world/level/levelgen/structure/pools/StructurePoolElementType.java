// Stand-in for the host: a kind of structure pool element, named by the codec that reads it from pool data.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.MapCodec;

@FunctionalInterface
public interface StructurePoolElementType<P extends StructurePoolElement> {
    MapCodec<P> codec();
}
