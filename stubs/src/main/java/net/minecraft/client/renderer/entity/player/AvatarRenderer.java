// Stand-in for the host: the player renderer; draws the first-person right arm (and its sleeve) as boxes with the skin texture.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.Player;

public class AvatarRenderer<T extends Player> extends EntityRenderer<T, EntityRenderState> {
    private static final float PIXEL = 1.0F / 16.0F;

    public void renderRightHand(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, Identifier skinTexture,
                                boolean sleeveVisible) {
        float halfWidth = 2 * PIXEL;
        float length = 12 * PIXEL;
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(skinTexture),
                (pose, buffer) -> box(pose, buffer, -halfWidth, 0.0F, -halfWidth, halfWidth, length, halfWidth, lightCoords));
        if (sleeveVisible) {
            float grow = PIXEL / 4;
            collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(skinTexture),
                    (pose, buffer) -> box(pose, buffer, -halfWidth - grow, -grow, -halfWidth - grow,
                            halfWidth + grow, length + grow, halfWidth + grow, lightCoords));
        }
    }

    private static void box(PoseStack.Pose pose, VertexConsumer buffer, float x0, float y0, float z0,
                            float x1, float y1, float z1, int light) {
        face(pose, buffer, light, 0, 0, -1, x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0);
        face(pose, buffer, light, 0, 0, 1, x1, y0, z1, x1, y1, z1, x0, y1, z1, x0, y0, z1);
        face(pose, buffer, light, -1, 0, 0, x0, y0, z1, x0, y1, z1, x0, y1, z0, x0, y0, z0);
        face(pose, buffer, light, 1, 0, 0, x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1);
        face(pose, buffer, light, 0, -1, 0, x0, y0, z1, x0, y0, z0, x1, y0, z0, x1, y0, z1);
        face(pose, buffer, light, 0, 1, 0, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0);
    }

    private static void face(PoseStack.Pose pose, VertexConsumer buffer, int light, float nx, float ny, float nz,
                             float... corners) {
        // Each face here samples the whole skin texture (UV 0 to 1), unlike the game, which maps
        // the arm and sleeve to their own regions of the skin.
        float[][] uv = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        for (int i = 0; i < 4; i++) {
            buffer.addVertex(pose, corners[i * 3], corners[i * 3 + 1], corners[i * 3 + 2])
                    .setColor(255, 255, 255, 255)
                    .setUv(uv[i][0], uv[i][1])
                    .setOverlay(OverlayTexture.NO_OVERLAY)
                    .setLight(light)
                    .setNormal(pose, nx, ny, nz);
        }
    }
}
