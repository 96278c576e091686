// Stand-in for the host: an item kind with its id and stack size; subclasses override use, useOn and appendHoverText. Also looks items up by id and by block.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item {
    private static final Map<Identifier, Item> BY_ID = new HashMap<>();
    private static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    static {
        Items.bootstrap();
    }

    private final ResourceKey<Item> id;
    private final int maxStackSize;

    /**
     * A missing id is allowed here; the host's Item throws because its properties need an id.
     */
    public Item(Properties properties) {
        this.id = properties.id;
        this.maxStackSize = properties.maxStackSize;
        if (id != null) {
            BY_ID.put(id.identifier(), this);
        }
    }

    /**
     * Looks up by identifier in this stub's own map; the host's byId takes a numeric registry id.
     */
    public static Item byId(Identifier id) {
        return BY_ID.get(id);
    }

    public static Item byBlock(Block block) {
        Item item = BY_BLOCK.get(block);
        return item != null ? item : Items.AIR;
    }

    static void linkBlock(Block block, Item item) {
        BY_BLOCK.put(block, item);
    }

    public ResourceKey<Item> getId() {
        return id;
    }

    public int getDefaultMaxStackSize() {
        return maxStackSize;
    }

    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    public InteractionResult useOn(UseOnContext context) {
        return InteractionResult.PASS;
    }

    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
    }

    @Override
    public String toString() {
        return id != null ? id.identifier().toString() : super.toString();
    }

    public interface TooltipContext {
        TooltipContext EMPTY = new TooltipContext() {
        };
    }

    public static class Properties {
        private ResourceKey<Item> id;
        private int maxStackSize = 64;

        public Properties stacksTo(int maxStackSize) {
            this.maxStackSize = maxStackSize;
            return this;
        }

        public Properties setId(ResourceKey<Item> id) {
            this.id = id;
            return this;
        }
    }
}
