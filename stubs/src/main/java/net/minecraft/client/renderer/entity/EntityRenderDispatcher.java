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
        throw new UnsupportedOperationException("stand-in: EntityRenderDispatcher.getRenderer for " + entity.getClass().getName());
    }
}
