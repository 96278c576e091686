// Stand-in for the host: a player with an inventory, an off hand, sneaking and creative flags, shown skin parts and a block reach.
package net.minecraft.world.entity.player;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public class Player extends Entity {
    private final Inventory inventory = new Inventory(this);
    /**
     * Every part counts as shown; the host reads these flags from the client's skin settings.
     */
    private final Set<PlayerModelPart> shownParts = EnumSet.allOf(PlayerModelPart.class);
    private ItemStack offhand = ItemStack.EMPTY;
    private boolean shiftKeyDown;
    private boolean creative;
    public final InventoryMenu inventoryMenu;

    public Player(Level level) {
        super(level);
        this.inventoryMenu = new InventoryMenu(inventory, !level.isClientSide(), this);
    }

    // The player's saved data: its inventory, off hand and selected slot.
    public void addAdditionalSaveData(ValueOutput output) {
        // A child keyed by slot number, where the host saves a list of slot-tagged stacks.
        ValueOutput items = output.child("Inventory");
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            if (!inventory.getItem(i).isEmpty()) {
                items.store(String.valueOf(i), ItemStack.CODEC, inventory.getItem(i));
            }
        }
        if (!offhand.isEmpty()) {
            output.store("Offhand", ItemStack.CODEC, offhand);
        }
        output.putInt("SelectedItemSlot", inventory.getSelectedSlot());
    }

    public void readAdditionalSaveData(ValueInput input) {
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            String slot = String.valueOf(i);
            inventory.setItem(i, input.child("Inventory").flatMap(items -> items.read(slot, ItemStack.CODEC)).orElse(ItemStack.EMPTY));
        }
        offhand = input.read("Offhand", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        inventory.setSelectedSlot(input.getIntOr("SelectedItemSlot", 0));
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    public ItemStack getOffhandItem() {
        return offhand;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : offhand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            inventory.setItem(inventory.getSelectedSlot(), stack);
        } else {
            offhand = stack == null ? ItemStack.EMPTY : stack;
        }
    }

    public boolean isShiftKeyDown() {
        return shiftKeyDown;
    }

    public void setShiftKeyDown(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    public boolean isCreative() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /**
     * Measures feet to block centre against distance alone; the host adds the player's reach and
     * measures from the eyes to the block.
     */
    public boolean canInteractWithBlock(BlockPos pos, double distance) {
        double dx = getX() - (pos.getX() + 0.5);
        double dy = getY() - (pos.getY() + 0.5);
        double dz = getZ() - (pos.getZ() + 0.5);
        return dx * dx + dy * dy + dz * dz <= distance * distance;
    }

    public boolean isModelPartShown(PlayerModelPart part) {
        return shownParts.contains(part);
    }
}
