// Stand-in for the host: a fixed number of item stack slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
    ItemStack getItem(int slot);

    void setItem(int slot, ItemStack stack);

    default int getMaxStackSize() {
        return 99;
    }

    /**
     * This default does nothing, while the host's Container declares setChanged with no body, so
     * every container must supply it.
     */
    default void setChanged() {
    }
}
