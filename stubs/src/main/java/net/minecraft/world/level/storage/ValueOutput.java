// Stand-in for the host: where a block entity or entity writes its saved values.
package net.minecraft.world.level.storage;

import com.mojang.serialization.Codec;

public interface ValueOutput {
    void putBoolean(String key, boolean value);

    void putInt(String key, int value);

    void putFloat(String key, float value);

    <T> void store(String key, Codec<T> codec, T value);

    ValueOutput child(String key);
}
