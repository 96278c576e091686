/*
 * Draws an analog clock dial for a clock block entity through the extract-then-submit flow of
 * block entity renderers. extractRenderState runs first and copies facing, attachment face, floor
 * rotation, clock data, the time and the size flag from the block entity into a ClockRenderState.
 * submit then reads only that state. It orients a pose stack, queues a layered round background,
 * twelve numerals and the hands, and uses drawHand and drawQuad to write four-vertex quads into
 * the buffers it receives. Both outer pushPose calls are undone in finally blocks.
 */
package com.solvafen.client.renderer

import com.solvafen.block.NormalAnalogClockBlock
import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.client.renderer.state.ClockRenderState
import com.solvafen.registry.ModBlocks
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import com.mojang.math.Axis
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.Font
import net.minecraft.client.renderer.SubmitNodeCollector
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider
import net.minecraft.client.renderer.feature.ModelFeatureRenderer
import net.minecraft.client.renderer.rendertype.RenderTypes
import net.minecraft.client.renderer.state.level.CameraRenderState
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.core.Direction
import net.minecraft.network.chat.Component
import net.minecraft.resources.Identifier
import net.minecraft.world.level.block.FaceAttachedHorizontalDirectionalBlock
import net.minecraft.world.level.block.state.properties.AttachFace
import net.minecraft.world.phys.Vec3
import kotlin.math.cos
import kotlin.math.sin

/**
 * The same renderer serves the small and large variants; every size-dependent length below
 * switches on state.isSmall.
 */
open class NormalAnalogClockRenderer(private val ctx: BlockEntityRendererProvider.Context) : BlockEntityRenderer<DigitalClockBlockEntity, ClockRenderState> {

    companion object {
        private const val Z_OFFSET = 0.02f
        /**
         * Texture for the hands and the seconds tip. Their colour comes entirely from the
         * per-vertex colour that tints it.
         */
        private val WHITE_TEX = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/white.png")
    }

    override fun createRenderState(): ClockRenderState {
        return ClockRenderState()
    }

    override fun extractRenderState(
        entity: DigitalClockBlockEntity, state: ClockRenderState,
        tickDelta: Float, cameraPosition: Vec3, overlay: ModelFeatureRenderer.CrumblingOverlay?
    ) {
        super.extractRenderState(entity, state, tickDelta, cameraPosition, overlay)
        val blockState = entity.blockState
        // FACING and FACE are read only when the block state has them; otherwise the fields keep
        // the values the state already holds.
        if (blockState.hasProperty(FaceAttachedHorizontalDirectionalBlock.FACING)) {
            state.facing = blockState.getValue(FaceAttachedHorizontalDirectionalBlock.FACING)
        }
        if (blockState.hasProperty(FaceAttachedHorizontalDirectionalBlock.FACE)) {
            state.face = blockState.getValue(FaceAttachedHorizontalDirectionalBlock.FACE)
        }
        state.floorRotation = entity.floorRotation
        // Deep copy to avoid pointing to same list object (BlockEntity changes won't affect render state)
        val cd = entity.clockData
        val copiedAlarms = cd.alarms.map { it.copy() }
        state.clockData = cd.copy(alarms = copiedAlarms.toMutableList())
        state.timeHMS = entity.getTimeHMS()
        // Any block that is not a NormalAnalogClockBlock is drawn at the large size.
        state.isSmall = (blockState.block as? NormalAnalogClockBlock)?.isSmall ?: false
        state.showSeconds = entity.clockData.showSeconds
        // The block itself is stored so submit can choose the rim colour without touching the
        // block entity.
        state.block = blockState.block
    }

    override fun submit(state: ClockRenderState, poseStack: PoseStack, collector: SubmitNodeCollector, cameraRenderState: CameraRenderState) {
        poseStack.pushPose()
        try {
            // Moves to the block centre so the rotations that follow pivot around it.
            poseStack.translate(0.5, 0.5, 0.5)
            val xRot = when (state.face) {
                AttachFace.FLOOR -> 90f
                AttachFace.CEILING -> -90f
                AttachFace.WALL -> 0f
            }
            val yRot = when (state.facing) {
                Direction.NORTH -> 0f
                Direction.EAST -> 270f
                Direction.SOUTH -> 180f
                Direction.WEST -> 90f
                else -> 0f
            }
            // The rotations compose onto the current matrix, so vertices are tilted by X first in
            // the dial's own frame, then spun by the floor rotation, then turned by the facing
            // yaw.
            poseStack.mulPose(Axis.YP.rotationDegrees(yRot))
            // Extra spin applies only to floor-mounted clocks; a value of 0 skips the multiply.
            if (state.face == AttachFace.FLOOR && state.floorRotation != 0f) {
                poseStack.mulPose(Axis.YP.rotationDegrees(state.floorRotation))
            }
            poseStack.mulPose(Axis.XP.rotationDegrees(xRot))

            val isSmall = state.isSmall
            val light = state.lightCoords

            poseStack.pushPose()
            try {
                val frontZ = 0.214375f
                // Pushes the whole dial forward along local Z; the inner push keeps this offset
                // from leaking past the matching pop.
                poseStack.translate(0.0, 0.0, frontZ.toDouble())

                // Background
                val ROUND_BG_TEX = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/round_white.png")
                collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(ROUND_BG_TEX))
                { pose, bgBuffer ->
                    val bgColorHex = when (state.block) {
                        ModBlocks.ORANGE_ANALOG_CLOCK.get(), ModBlocks.SMALL_ORANGE_ANALOG_CLOCK.get() -> 0xFFF27E2B.toInt()
                        ModBlocks.BLACK_ANALOG_CLOCK.get(), ModBlocks.SMALL_BLACK_ANALOG_CLOCK.get() -> 0xFF080808.toInt()
                        ModBlocks.PURPLE_ANALOG_CLOCK.get(), ModBlocks.SMALL_PURPLE_ANALOG_CLOCK.get() -> 0xFF8932B8.toInt()
                        ModBlocks.MAGENTA_ANALOG_CLOCK.get(), ModBlocks.SMALL_MAGENTA_ANALOG_CLOCK.get() -> 0xFFC74EBD.toInt()
                        ModBlocks.YELLOW_ANALOG_CLOCK.get(), ModBlocks.SMALL_YELLOW_ANALOG_CLOCK.get() -> 0xFFF9C627.toInt()
                        ModBlocks.RED_ANALOG_CLOCK.get(), ModBlocks.SMALL_RED_ANALOG_CLOCK.get() -> 0xFF9E2B27.toInt()
                        ModBlocks.GREEN_ANALOG_CLOCK.get(), ModBlocks.SMALL_GREEN_ANALOG_CLOCK.get() -> 0xFF5E7C16.toInt()
                        else -> 0xFFEEEEEE.toInt()
                    }
                    val whiteColorHex = 0xFFEEEEEE.toInt()
                    
                    // Half-width of the background square. A large clock spans 2.8 units, wider
                    // than one block, and a small one spans 0.9.
                    val bgSize = if (isSmall) 0.45f else 1.4f
                    val zGap = 0.18f // 3D step height
                    
                    // Stack of slices: the first is the white face, the rest form the rim
                    val steps = 4
                    // Five slices are drawn, i = 0 to 4, at z = 0.005, 0.05, 0.095, 0.14 and
                    // 0.185. Only i = 0 is the white colour.
                    for (i in 0..steps) {
                        // Draw slices from i=0 (z=0.005) to i=steps (z=0.185)
                        val zPos = 0.005f + (zGap * i / steps)
                        // Use white for the bottom face, then frame color for the outer rim
                        val finalColor = if (i == 0) whiteColorHex else bgColorHex
                        // Each slice is the same square centred on the origin, so the stack reads
                        // as a solid step seen from the side.
                        drawQuad(pose, bgBuffer, -bgSize, -bgSize, zPos, bgSize * 2, bgSize * 2, finalColor, light)
                    }
                }

                // Content
                val hms = state.timeHMS
                // With no time available only the background is queued.
                if (hms != null) {
                    val hours = hms.first
                    val minutes = hms.second
                    val seconds = hms.third
                    val blackColor = 0xFF000000.toInt()
                    val redColor = 0xFFFF0000.toInt()

                    // Numbers 1-12
                    val scale = if (isSmall) 0.022f else 0.07f
                    val radius = if (isSmall) 0.30f else 0.95f

                    val font = Minecraft.getInstance().font
                    for (i in 1..12) {
                        // Every 30 degrees, i = 12 gives 360 degrees. That is -sin 0 and cos 1,
                        // so 12 sits at (0, radius), up on a wall, and the dial runs clockwise
                        // as seen from the front (-Z).
                        val angle = i * 30.0 * Math.PI / 180.0
                        val x = -sin(angle).toFloat()
                        val y = cos(angle).toFloat()
                        
                        val num = i.toString()
                        val width = font.width(num).toFloat()
                        val height = font.lineHeight.toFloat()
                        
                        poseStack.pushPose()
                        // At z = 0.003 the numerals sit just in front of the dial's first slice at
                        // z = 0.005 (the face is seen from -Z) and behind the hands.
                        poseStack.translate((x * radius).toDouble(), (y * radius).toDouble(), 0.003)
                        // A negative X and Y scale flips the font's right-and-down layout into
                        // this frame, where +Y is 12 o'clock. The centred offsets on the next call
                        // then put each numeral's middle on its dial point.
                        poseStack.scale(-scale, -scale, scale)
                        
                        // The offsets of minus half the width and minus half the line height
                        // centre the string on the translated point.
                        collector.submitText(poseStack, -width/2, -height/2, Component.literal(num).visualOrderText, false, Font.DisplayMode.NORMAL, blackColor, light, OverlayTexture.NO_OVERLAY, -1)
                        // This push and pop stay paired within each iteration, so every numeral
                        // starts from the dial frame.
                        poseStack.popPose()
                    }

                    // Hands
                    collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(WHITE_TEX))
                    { pose, buffer ->
                        val handZ = 0.001f
                        val hourLen = if (isSmall) 0.22f else 0.7f
                        val minLen = if (isSmall) 0.35f else 1.1f
                        val secLen = if (isSmall) 0.35f else 1.1f
                        val thickBase = if (isSmall) 0.02f else 0.06f
                        
                        // Hours wrap at 12 and advance by the fraction of the hour. At 3:30 this
                        // gives (3 + 0.5) * 30 = 105 degrees.
                        val hourAngle = ((hours % 12) + minutes / 60.0) * 30.0 * Math.PI / 180.0
                        // The hands share one buffer. Each later hand gets a smaller z, which puts
                        // it nearer the viewer at -Z, so the minute hand covers the hour hand and
                        // the seconds hand covers both.
                        drawHand(pose, buffer, hourAngle, hourLen, thickBase, handZ, blackColor, light)

                        // Each minute is 6 degrees, plus the seconds fraction. At 30 minutes and 0
                        // seconds the angle is 180 degrees and the hand points straight down.
                        val minAngle = (minutes + seconds / 60.0) * 6.0 * Math.PI / 180.0
                        drawHand(pose, buffer, minAngle, minLen, thickBase * 0.75f, handZ - 0.002f, blackColor, light)

                        if (state.showSeconds) {
                            // The seconds hand moves in whole 6-degree steps with no sub-second
                            // fraction.
                            val secAngle = seconds * 6.0 * Math.PI / 180.0
                            drawHand(pose, buffer, secAngle, secLen, thickBase * 0.4f, handZ - 0.004f, redColor, light)
                            
                            val tipSize = if (isSmall) 0.03f else 0.10f
                            // A red square centred on the pivot, placed closest to the viewer,
                            // covers where the hands meet.
                            drawQuad(pose, buffer, -tipSize / 2f, -tipSize / 2f, handZ - 0.006f, tipSize, tipSize, redColor, light)
                        }
                    }
                }
            } finally {
                poseStack.popPose()
            }
        } finally {
            poseStack.popPose()
        }
    }

    /**
     * Emits one quad that runs from the pivot to length along the angle and is thickness wide. It
     * uses the same angle convention as the numerals, so a hand at i * 30 degrees points at
     * numeral i.
     */
    private fun drawHand(pose: PoseStack.Pose, buffer: VertexConsumer, angleRad: Double, length: Float, thickness: Float, z: Float, color: Int, light: Int) {
        // Direction of the hand; angle 0 points along +Y
        val x = -sin(angleRad).toFloat()
        val y = cos(angleRad).toFloat()
        
        // (y, -x) is the direction rotated by 90 degrees, scaled to half the thickness. For angle
        // 0 the direction is (0, 1) and the offset is (t/2, 0).
        val px = y * (thickness / 2f) // Perpendicular X
        val py = -x * (thickness / 2f) // Perpendicular Y
        
        // Splits an ARGB int into its four byte channels for setColor.
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        
        // The first two vertices form the tip edge. For angle 0, thickness 0.06 and length L they
        // are (-0.03, L) and (0.03, L).
        val v1x = x * length - px
        val v1y = y * length - py
        buffer.addVertex(pose, v1x, v1y, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, -1f)
        
        val v2x = x * length + px
        val v2y = y * length + py
        buffer.addVertex(pose, v2x, v2y, z).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, -1f)
        
        // The last two vertices form the base edge across the pivot, (0.03, 0) and (-0.03, 0) in
        // the same example, so the hand starts at the centre instead of overhanging it.
        val v3x = px
        val v3y = py
        buffer.addVertex(pose, v3x, v3y, z).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, -1f)
        
        val v4x = -px
        val v4y = -py
        buffer.addVertex(pose, v4x, v4y, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, -1f)
    }

    /**
     * Emits an axis-aligned quad from (x, y) to (x + w, y + h) at depth z. U is 0 on the x + w
     * side and 1 on the x side, so textures are mirrored horizontally compared with a
     * left-to-right mapping.
     */
    private fun drawQuad(pose: PoseStack.Pose, buffer: VertexConsumer, x: Float, y: Float, z: Float, w: Float, h: Float, color: Int, light: Int) {
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        
        // Vertices go round the rectangle in a fixed order; changing it can twist the quad or flip
        // its winding.
        buffer.addVertex(pose, x + w, y + h, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose, x + w, y, z).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose, x, y, z).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose, x, y + h, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, -1f)
    }
}
