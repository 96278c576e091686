// Stand-in for the host: where a block entity or entity reads its saved values back.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;
import java.util.Optional;

public interface ValueInput {
    boolean getBooleanOr(String key, boolean fallback);

    int getIntOr(String key, int fallback);

    float getFloatOr(String key, float fallback);

    <T> Optional<T> read(String key, Codec<T> codec);

    Optional<ValueInput> child(String key);
}
