// Stand-in for the host: the main menu screen shown before a world is joined.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    /**
     * It has no widgets here, unlike the real menu.
     */
    public TitleScreen() {
        super(Component.translatable("narrator.screen.title"));
    }
}
