/*
 * Extends the player's inventory menu so that, after the menu's own slots are built, one more slot
 * backed by the worn-watch container is appended. The cast to WatchAccess relies on PlayerMixin
 * adding that interface to Player.
 */
package com.solvafen.mixin;

import com.solvafen.inventory.WatchAccess;
import com.solvafen.inventory.WatchSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Adds the worn watch's slot to the player's inventory menu.
 */
@Mixin(InventoryMenu.class)
public abstract class InventoryMenuMixin extends AbstractContainerMenu {
    private InventoryMenuMixin() {
        super(0);
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void digitalclock$addWatchSlot(Inventory inventory, boolean active, Player owner, CallbackInfo ci) {
        // Injected at TAIL, so the new slot's index comes after every slot the constructor adds.
        // It shows item 0 of the one-item watch container at menu position 77, 44.
        addSlot(new WatchSlot(((WatchAccess) owner).getWatchSlot(), 0, 77, 44));
    }
}
