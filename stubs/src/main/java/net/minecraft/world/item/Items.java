// Stand-in for the host: the built-in items the mod names, plus the empty item.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item AIR = register("air", new Item.Properties());
    public static final Item WRITTEN_BOOK = register("written_book", new Item.Properties().stacksTo(16));

    private Items() {
    }

    static void bootstrap() {
    }

    private static Item register(String name, Item.Properties properties) {
        return new Item(properties.setId(ResourceKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath("minecraft", name))));
    }
}
