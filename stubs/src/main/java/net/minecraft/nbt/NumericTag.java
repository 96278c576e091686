// Stand-in for the host: a tag holding a number.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number box();
}
