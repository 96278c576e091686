package com.solvafen.mixin;

import com.solvafen.inventory.WatchAccess;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Gives every player the one-item container for the worn wrist watch, saved with the player's data.
 */
@Mixin(Player.class)
public abstract class PlayerMixin implements WatchAccess {
    @Unique
    private final SimpleContainer digitalclock$watchSlot = new SimpleContainer(1);

    @Override
    public SimpleContainer getWatchSlot() {
        // The live container is returned, so the menu slot and the arm renderer share this one.
        return digitalclock$watchSlot;
    }

    // An empty slot writes no key, and loading turns the absent key back into an empty slot.
    @Inject(method = "addAdditionalSaveData", at = @At("TAIL"))
    private void digitalclock$saveWatch(ValueOutput output, CallbackInfo ci) {
        ItemStack stack = digitalclock$watchSlot.getItem(0);
        if (!stack.isEmpty()) {
            output.store("digitalclock:watch", ItemStack.CODEC, stack);
        }
    }

    @Inject(method = "readAdditionalSaveData", at = @At("TAIL"))
    private void digitalclock$loadWatch(ValueInput input, CallbackInfo ci) {
        // setItem runs even without the key, so loading always replaces whatever the slot held.
        digitalclock$watchSlot.setItem(0, input.read("digitalclock:watch", ItemStack.CODEC).orElse(ItemStack.EMPTY));
    }
}
