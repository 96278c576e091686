// Stand-in for the host: a count of one item with its data components; EMPTY is the shared empty stack.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;

/**
 * Keeps only components set on the stack, so get returns null for an unset type and
 * getMaxStackSize reads the item, while the host's stack starts from the item's default components
 * and reads the size from them.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, ItemStack stack) {
            return encode(ops, stack);
        }

        @Override
        public <T> DataResult<ItemStack> parse(DynamicOps<T> ops, T input) {
            return decode(ops, input);
        }
    };
    /**
     * Sends the count and then the whole stack as NBT, where the host's stream codec sends the
     * item's registry id and a component patch.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = StreamCodec.of(
        (buf, stack) -> {
            if (stack.isEmpty()) {
                buf.writeVarInt(0);
            } else {
                buf.writeVarInt(stack.getCount());
                buf.writeNbt(CODEC.encodeStart(NbtOps.INSTANCE, stack).getOrThrow());
            }
        },
        buf -> buf.readVarInt() <= 0 ? EMPTY : CODEC.parse(NbtOps.INSTANCE, buf.readAnyNbt()).getOrThrow());

    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public ItemStack(Block block) {
        this(block, 1);
    }

    public ItemStack(Block block, int count) {
        this(Item.byBlock(block), count);
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        if (this != EMPTY) {
            this.count = count;
        }
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        setCount(count - amount);
    }

    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return copyWithCount(getCount());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty() || count <= 0) {
            return EMPTY;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T set(DataComponentType<T> type, T value) {
        if (this == EMPTY) {
            throw new IllegalStateException("the empty stack holds no components");
        }
        return (T) (value == null ? components.remove(type) : components.put(type, value));
    }

    private static <T> DataResult<T> encode(DynamicOps<T> ops, ItemStack stack) {
        if (stack.isEmpty()) {
            return DataResult.error(() -> "Empty ItemStack not allowed");
        }
        Item item = stack.getItem();
        if (item.getId() == null) {
            return DataResult.error(() -> "Item without an id: " + item);
        }
        Map<String, T> components = new LinkedHashMap<>();
        for (Map.Entry<DataComponentType<?>, Object> entry : stack.components.entrySet()) {
            DataComponentType<?> type = entry.getKey();
            if (!type.isTransient()) {
                DataResult<T> encoded = encodeComponent(ops, type, entry.getValue());
                if (encoded.isError()) {
                    return encoded;
                }
                components.put(type.id().toString(), encoded.getOrThrow());
            }
        }
        Map<String, T> fields = new LinkedHashMap<>();
        fields.put("id", ops.createString(item.getId().identifier().toString()));
        fields.put("count", ops.createInt(stack.getCount()));
        if (!components.isEmpty()) {
            fields.put("components", ops.createMap(components));
        }
        return DataResult.success(ops.createMap(fields));
    }

    @SuppressWarnings("unchecked")
    private static <T, V> DataResult<T> encodeComponent(DynamicOps<T> ops, DataComponentType<V> type, Object value) {
        return type.codec().encodeStart(ops, (V) value);
    }

    private static <T> DataResult<ItemStack> decode(DynamicOps<T> ops, T input) {
        DataResult<Map<String, T>> mapResult = ops.getMapValues(input);
        if (mapResult.isError()) {
            return DataResult.error(() -> "Not an item stack: " + input);
        }
        Map<String, T> fields = mapResult.getOrThrow();
        T idValue = fields.get("id");
        if (idValue == null) {
            return DataResult.error(() -> "Item stack without an id: " + input);
        }
        DataResult<Identifier> id = Identifier.CODEC.parse(ops, idValue);
        if (id.isError()) {
            return DataResult.error(() -> "Bad item id: " + idValue);
        }
        Item item = Item.byId(id.getOrThrow());
        if (item == null || item == Items.AIR) {
            return DataResult.error(() -> "Unknown item: " + id.getOrThrow());
        }
        int count = 1;
        T countValue = fields.get("count");
        if (countValue != null) {
            DataResult<Number> number = ops.getNumberValue(countValue);
            if (number.isError()) {
                return DataResult.error(() -> "Bad item count: " + countValue);
            }
            // Takes any count, where the host's codec accepts only 1 to 99.
            count = number.getOrThrow().intValue();
        }
        ItemStack stack = new ItemStack(item, count);
        T componentsValue = fields.get("components");
        if (componentsValue != null) {
            DataResult<Map<String, T>> components = ops.getMapValues(componentsValue);
            if (components.isError()) {
                return DataResult.error(() -> "Bad item components: " + componentsValue);
            }
            for (Map.Entry<String, T> entry : components.getOrThrow().entrySet()) {
                // Every key must parse as a component id; the host's patch also accepts keys with
                // a leading ! as removals.
                Identifier typeId = Identifier.tryParse(entry.getKey());
                DataComponentType<?> type = typeId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(typeId);
                if (type == null || type.isTransient()) {
                    return DataResult.error(() -> "Unknown item component: " + entry.getKey());
                }
                DataResult<?> value = type.codec().parse(ops, entry.getValue());
                if (value.isError()) {
                    return DataResult.error(() -> "Bad item component " + entry.getKey() + ": " + entry.getValue());
                }
                stack.components.put(type, value.getOrThrow());
            }
        }
        return DataResult.success(stack);
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem() + (components.isEmpty() ? "" : " " + components);
    }
}
