// Stand-in for the host: the game's own sounds that the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

/**
 * Built unregistered, unlike the host's; NOTE_BLOCK_HAT is a direct holder.
 */
public final class SoundEvents {
    public static final SoundEvent BELL_BLOCK = variable("block.bell.use");
    public static final SoundEvent WOOD_PLACE = variable("block.wood.place");
    public static final SoundEvent STONE_PLACE = variable("block.stone.place");
    public static final Holder<SoundEvent> NOTE_BLOCK_HAT = Holder.direct(variable("block.note_block.hat"));

    private SoundEvents() {
    }

    private static SoundEvent variable(String path) {
        return SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace(path));
    }
}
