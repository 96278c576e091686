// Stand-in for the host: access to registries while serializing; here codecs need no lookups.
package net.minecraft.core;

import com.mojang.serialization.DynamicOps;

public interface HolderLookup {
    interface Provider {
        default <V> DynamicOps<V> createSerializationContext(DynamicOps<V> ops) {
            // Returns ops unwrapped; the game wraps them in RegistryOps.
            return ops;
        }

        static Provider create() {
            return new Provider() {
            };
        }
    }
}
