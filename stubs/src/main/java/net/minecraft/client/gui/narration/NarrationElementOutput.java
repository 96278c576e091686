// Stand-in for the host: receives the text a widget gives for narration.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    /**
     * The real add also takes the narrated element type.
     */
    void add(Component text);
}
