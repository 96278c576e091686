// Stand-in for the host: a tag holding an ordered list of tags.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;

    public ListTag() {
        this(new ArrayList<>());
    }

    private ListTag(List<Tag> list) {
        this.list = list;
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Invalid null tag in list");
        }
        return list.set(index, tag);
    }

    @Override
    public void add(int index, Tag tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Invalid null tag in list");
        }
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        return list.remove(index);
    }

    @Override
    public int size() {
        return list.size();
    }

    public Optional<CompoundTag> getCompound(int index) {
        return index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag compound ? Optional.of(compound) : Optional.empty();
    }

    public CompoundTag getCompoundOrEmpty(int index) {
        return getCompound(index).orElseGet(CompoundTag::new);
    }

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    @Override
    public ListTag copy() {
        List<Tag> copied = new ArrayList<>(list.size());
        for (Tag tag : list) {
            copied.add(tag.copy());
        }
        return new ListTag(copied);
    }

    @Override
    public void write(DataOutput output) throws IOException {
        // Writes the count first, then a type byte before each element; the game writes one
        // element type byte before the count, then bare payloads.
        output.writeInt(list.size());
        for (Tag tag : list) {
            output.writeByte(tag.getId());
            tag.write(output);
        }
    }

    @Override
    public String toString() {
        return list.toString();
    }
}
