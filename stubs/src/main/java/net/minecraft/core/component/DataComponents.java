// Stand-in for the host: the item stack components the mod reads and writes.
package net.minecraft.core.component;

import com.mojang.serialization.Codec;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.WrittenBookContent;

public final class DataComponents {
    public static final DataComponentType<CustomData> CUSTOM_DATA = register("custom_data", CustomData.CODEC);
    /**
     * No codec, so transient here; the game saves this component with a codec.
     */
    public static final DataComponentType<WrittenBookContent> WRITTEN_BOOK_CONTENT = register("written_book_content", null);

    private DataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, Codec<T> codec) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return BuiltInRegistries.DATA_COMPONENT_TYPE.register(id, new DataComponentType<>(id, codec));
    }

    public static void bootstrap() {
    }
}
