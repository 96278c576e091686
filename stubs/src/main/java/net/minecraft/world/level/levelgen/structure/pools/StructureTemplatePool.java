// Stand-in for the host: a pool of structure pieces; here its Projection, how a piece meets the terrain.
package net.minecraft.world.level.levelgen.structure.pools;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

public class StructureTemplatePool {
    /**
     * Each projection here is only a name; in the game each also carries structure processors,
     * terrain matching a gravity processor.
     */
    public enum Projection {
        TERRAIN_MATCHING("terrain_matching"),
        RIGID("rigid");

        public static final Codec<Projection> CODEC = Codec.STRING.comapFlatMap(Projection::byName, Projection::getName);

        private final String name;

        Projection(String name) {
            this.name = name;
        }

        private String getName() {
            return name;
        }

        private static DataResult<Projection> byName(String name) {
            for (Projection projection : values()) {
                if (projection.name.equals(name)) {
                    return DataResult.success(projection);
                }
            }
            return DataResult.error(() -> "Unknown projection: " + name);
        }
    }
}
