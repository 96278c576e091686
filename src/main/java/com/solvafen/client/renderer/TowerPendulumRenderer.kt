package com.solvafen.client.renderer

import com.solvafen.blockentity.TowerPendulumBlockEntity
import com.solvafen.client.renderer.state.ClockRenderState
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import net.minecraft.client.renderer.SubmitNodeCollector
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider
import net.minecraft.client.renderer.feature.ModelFeatureRenderer
import net.minecraft.client.renderer.rendertype.RenderTypes
import net.minecraft.client.renderer.state.level.CameraRenderState
import net.minecraft.resources.Identifier
import net.minecraft.world.phys.Vec3
import kotlin.math.sin

/**
 * A rod and bob hung from the middle of the block's top face, swinging in the X-Y plane. At 12
 * degrees the bob's outer edge moves at most 0.46 block from the centre, inside the tower's
 * one-block shaft.
 */
class TowerPendulumRenderer(private val ctx: BlockEntityRendererProvider.Context) :
    BlockEntityRenderer<TowerPendulumBlockEntity, ClockRenderState> {

    companion object {
        private val WHITE_TEX = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/white.png")
        /**
         * Peak swing in degrees on each side of vertical; the bob's edge reaches about 1.5 sin(A)
         * + 0.15 blocks out, 0.46 at 12.
         */
        private const val AMPLITUDE = 12f
    }

    override fun createRenderState(): ClockRenderState = ClockRenderState()

    override fun extractRenderState(
        entity: TowerPendulumBlockEntity,
        state: ClockRenderState,
        tickDelta: Float,
        cameraPosition: Vec3,
        overlay: ModelFeatureRenderer.CrumblingOverlay?
    ) {
        // Called first so the shared fields, lightCoords among them, are filled.
        super.extractRenderState(entity, state, tickDelta, cameraPosition, overlay)
        // The render state has no pendulum field, so the swing angle in degrees is carried in
        // floorRotation. tickDelta adds the part of the next PI/20 step already elapsed.
        state.floorRotation = AMPLITUDE * sin(entity.swingTick + tickDelta * 0.15707964f)
    }

    override fun submit(
        state: ClockRenderState,
        poseStack: PoseStack,
        collector: SubmitNodeCollector,
        cameraRenderState: CameraRenderState
    ) {
        poseStack.pushPose()
        // The pivot is the middle of the top face, so the rotation swings the rod about its
        // hanging point.
        poseStack.translate(0.5, 1.0, 0.5)
        // Turning about Z moves the bob along X only, keeping the swing in the X-Y plane.
        poseStack.mulPose(Axis.ZP.rotationDegrees(state.floorRotation))
        val light = state.lightCoords
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(WHITE_TEX)) { pose, buffer ->
            // A 1/16-thick rod 1.5 blocks long, and a brass bob 0.3 across centred on its end.
            WristWatchRenderer.drawBox(pose, buffer, -0.03125f, -1.5f, -0.03125f, 0.03125f, 0f, 0.03125f, 0xFF3A3A3A.toInt(), light)
            WristWatchRenderer.drawBox(pose, buffer, -0.15f, -1.65f, -0.05f, 0.15f, -1.35f, 0.05f, 0xFFC9A227.toInt(), light)
        }
        poseStack.popPose()
    }
}
