// Stand-in for the host: a menu, the list of slots a screen shows and moves stacks between.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();

    protected AbstractContainerMenu(int containerId) {
    }

    /**
     * No index is set on the slot, unlike the host, which numbers each slot as it is added.
     */
    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        return slot;
    }
}
