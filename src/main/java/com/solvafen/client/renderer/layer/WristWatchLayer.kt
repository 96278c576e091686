/*
 * Adds a render layer to a parent entity renderer, typed by that renderer's render state and
 * model.
 */
package com.solvafen.client.renderer.layer

import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.model.EntityModel
import net.minecraft.client.renderer.SubmitNodeCollector
import net.minecraft.client.renderer.entity.RenderLayerParent
import net.minecraft.client.renderer.entity.layers.RenderLayer
import net.minecraft.client.renderer.entity.state.EntityRenderState

class WristWatchLayer<S : EntityRenderState, M : EntityModel<S>>(
    renderer: RenderLayerParent<S, M>
) : RenderLayer<S, M>(renderer) {
    /**
     * Receives the pose stack, collector, packed light, render state and both rotations, and
     * submits no geometry.
     */
    override fun submit(
        poseStack: PoseStack,
        submitNodeCollector: SubmitNodeCollector,
        light: Int,
        entityRenderState: S,
        yRot: Float,
        xRot: Float
    ) {
    }
}
