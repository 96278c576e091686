// Stand-in for the host: the per-frame state an entity renderer draws an entity from.
package net.minecraft.client.renderer.entity.state;

public class EntityRenderState {
}
