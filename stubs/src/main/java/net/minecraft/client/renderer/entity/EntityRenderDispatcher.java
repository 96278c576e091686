// Stand-in for the host: finds the renderer for an entity; players are drawn by the avatar renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.player.AvatarRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class EntityRenderDispatcher {
    private final AvatarRenderer<Player> playerRenderer = new AvatarRenderer<>();

    public EntityRenderer<?, ?> getRenderer(Entity entity) {
        if (entity instanceof Player) {
            return playerRenderer;
        }
        // Only players have a renderer here.
        throw new IllegalArgumentException("No renderer for " + entity.getClass().getName() + "; only players are drawn here");
    }
}
