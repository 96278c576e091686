// Stand-in for the host: the skin texture used for players without a skin of their own.
package net.minecraft.client.resources;

import net.minecraft.resources.Identifier;

public final class DefaultPlayerSkin {
    private static final Identifier DEFAULT_TEXTURE =
            Identifier.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png");

    private DefaultPlayerSkin() {
    }

    public static Identifier getDefaultTexture() {
        return DEFAULT_TEXTURE;
    }
}
