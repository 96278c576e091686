// Stand-in for the host: one level's saved data by type; saving keeps each dirty entry's encoded tag.
package net.minecraft.world.level.storage;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public final class DimensionDataStorage {
    private record Entry<T extends SavedData>(SavedDataType<T> type, T data) {
    }

    private final Map<Identifier, Entry<?>> cache = new LinkedHashMap<>();
    /**
     * Saved tags stay in this map, while the host writes each one to a file.
     */
    private final Map<Identifier, Tag> saved = new LinkedHashMap<>();

    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T existing = get(type);
        if (existing != null) {
            return existing;
        }
        T created = type.constructor().get();
        cache.put(type.id(), new Entry<>(type, created));
        return created;
    }

    // Loads from the last saved tag when the data is not in memory.
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T get(SavedDataType<T> type) {
        Entry<?> cached = cache.get(type.id());
        if (cached != null) {
            return (T) cached.data();
        }
        Tag tag = saved.get(type.id());
        if (tag == null) {
            return null;
        }
        T loaded = type.codec().parse(NbtOps.INSTANCE, tag)
            .getOrThrow(message -> new IllegalStateException("Cannot load saved data " + type.id() + ": " + message));
        cache.put(type.id(), new Entry<>(type, loaded));
        return loaded;
    }

    // Encodes every dirty entry through its type's codec and marks it clean.
    public void save() {
        for (Entry<?> entry : cache.values()) {
            saveEntry(entry);
        }
    }

    private <T extends SavedData> void saveEntry(Entry<T> entry) {
        if (!entry.data().isDirty()) {
            return;
        }
        Tag tag = entry.type().codec().encodeStart(NbtOps.INSTANCE, entry.data())
            .getOrThrow(message -> new IllegalStateException("Cannot save saved data " + entry.type().id() + ": " + message));
        saved.put(entry.type().id(), tag);
        entry.data().setDirty(false);
    }

    // Forgets the in-memory data, so the next lookup loads what was last saved.
    public void unloadAll() {
        cache.clear();
    }
}
