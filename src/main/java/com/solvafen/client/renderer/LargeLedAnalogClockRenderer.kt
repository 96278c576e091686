/*
 * Draws a round LED-style analog clock face for a block entity, set on the floor, a wall or the
 * ceiling. extractRenderState copies what the face needs into a ClockRenderState: facing, attach
 * face, floor rotation, clock data and the current time. submit then draws only from that copy. It
 * builds one pose transform and moves to the dial's front plane. It then submits three layers: a
 * stacked background slab, tick marks and dotted hands, and optional hour numbers as text. With
 * the screen off, only a blinking red centre dot is drawn.
 */
package com.solvafen.client.renderer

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

/**
 * LargeLedAnalogClockRenderer — 渲染较大的圆形 LED 指针时钟表盘（点阵指针、刻度和可选数字），
 * 支持地面、墙面和天花板放置。
 */
open class LargeLedAnalogClockRenderer(private val ctx: BlockEntityRendererProvider.Context, private val dialScale: Float = 0.85f) :
    BlockEntityRenderer<DigitalClockBlockEntity, ClockRenderState> {

    companion object {
        private const val Z_OFFSET = 0.02f
        private val WHITE_TEX = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/white.png")
        private val ROUND_BG_TEX = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/round_white.png")
    }

    /**
     * Returns an empty state; extractRenderState fills it before each submit.
     */
    override fun createRenderState(): ClockRenderState = ClockRenderState()

    override fun extractRenderState(
        entity: DigitalClockBlockEntity,
        state: ClockRenderState,
        tickDelta: Float,
        cameraPosition: Vec3,
        overlay: ModelFeatureRenderer.CrumblingOverlay?
    ) {
        // The base call fills the shared fields, including the lightCoords that submit reads for
        // the background.
        super.extractRenderState(entity, state, tickDelta, cameraPosition, overlay)
        val blockState = entity.blockState
        // The hasProperty checks let this renderer serve blocks without these properties; the
        // state then keeps its defaults.
        if (blockState.hasProperty(FaceAttachedHorizontalDirectionalBlock.FACING)) {
            state.facing = blockState.getValue(FaceAttachedHorizontalDirectionalBlock.FACING)
        }
        if (blockState.hasProperty(FaceAttachedHorizontalDirectionalBlock.FACE)) {
            state.face = blockState.getValue(FaceAttachedHorizontalDirectionalBlock.FACE)
        }
        state.floorRotation = entity.floorRotation
        val d = entity.clockData
        // The clock data is copied and so is each alarm, so later changes to the block entity's
        // alarm list cannot reach this snapshot.
        state.clockData = d.copy(alarms = d.alarms.map { it.copy() }.toMutableList())
        state.timeHMS = entity.getTimeHMS()
        // Only these two blocks get the light face colour; every other block keeps the dark frame
        // colour on its face.
        state.isWhiteLcd = blockState.block == ModBlocks.WHITE_LARGE_LED_ANALOG_CLOCK.get() || blockState.block == ModBlocks.WHITE_LCD_LED_ANALOG_CLOCK.get()
    }

    override fun submit(
        state: ClockRenderState,
        poseStack: PoseStack,
        collector: SubmitNodeCollector,
        cameraRenderState: CameraRenderState
    ) {
        // Every push is paired with a pop in a finally block, so the caller's pose stack stays
        // balanced even if a submit call throws.
        poseStack.pushPose()
        try {
        // Moving to the block centre first makes the scale and the rotations pivot around the
        // middle of the block.
        poseStack.translate(0.5, 0.5, 0.5)
        poseStack.scale(dialScale, dialScale, dialScale)
        // The dial is built facing sideways; the floor and ceiling cases pitch it by +90 or -90
        // degrees about X.
        val rotX = when (state.face) {
            AttachFace.FLOOR -> 90f
            AttachFace.CEILING -> -90f
            AttachFace.WALL -> 0f
        }
        // Vertical directions fall through to a yaw of 0.
        val rotY = when (state.facing) {
            Direction.NORTH -> 0f
            Direction.EAST -> 270f
            Direction.SOUTH -> 180f
            Direction.WEST -> 90f
            else -> 0f
        }
        // mulPose post-multiplies, so vertices are pitched first, then given the floor twist, then
        // the yaw. On a floor dial the floor twist turns about world-vertical, which is the dial's
        // own normal.
        poseStack.mulPose(Axis.YP.rotationDegrees(rotY))
        if (state.face == AttachFace.FLOOR && state.floorRotation != 0f) {
            poseStack.mulPose(Axis.YP.rotationDegrees(state.floorRotation))
        }
        poseStack.mulPose(Axis.XP.rotationDegrees(rotX))
        poseStack.pushPose()
        try {
        // All layer depths below are small offsets from this plane. Per the note further down,
        // negative z faces the viewer.
        val frontZ = 0.214375f
        poseStack.translate(0.0f, 0.0f, frontZ)

        val light = state.lightCoords
        // The loop runs steps + 1 = 5 quads, at z 0.005, 0.05, 0.095, 0.14 and 0.185. Only the
        // first, nearest the viewer, takes faceColor, so the rest form a dark slab 0.18 deep.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(ROUND_BG_TEX)) { pose, bgBuffer ->
            val isWhiteLcd = state.isWhiteLcd
            val frameColor = 0xFF080808.toInt()
            val faceColor = if (isWhiteLcd) 0xFFEEEEEE.toInt() else frameColor

            val bgRadius = 0.9f
            val depth = 0.18f
            val steps = 4
            for (i in 0..steps) {
                val z = 0.005f + (depth * i / steps)
                val c = if (i == 0) faceColor else frameColor
                drawQuad(pose, bgBuffer, -bgRadius, -bgRadius, z, bgRadius * 2, bgRadius * 2, c, light)
            }
        }

        // Submit tick marks and hands
        collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(WHITE_TEX)) { pose, buffer ->
            if (state.clockData.screenEnabled) {
                // If timeHMS is null, nothing is drawn here even with the screen enabled.
                state.timeHMS?.let { (hours, minutes, seconds) ->
                    val colorARGB = state.clockData.colorARGB()
                    val radius = 0.85f
                    val zBase = 0.0f

                    // Draw 12 hour markers
                    for (i in 0 until 12) {
                        // Zero radians maps to +y, the 12 o'clock point. For example, i = 3 gives
                        // an angle of π/2, so outX = -0.85 and outY ≈ 0.
                        val angle = Math.PI * (i * 30.0) / 180.0
                        val outX = (-Math.sin(angle) * radius).toFloat()
                        val outY = (Math.cos(angle) * radius).toFloat()

                        // Markers 0, 3, 6 and 9 are 0.12 long and 0.03 thick; the other eight are
                        // 0.07 by 0.02.
                        val tickLen = if (i % 3 == 0) 0.12f else 0.07f
                        val tickThick = if (i % 3 == 0) 0.03f else 0.02f

                        drawTickMark(pose, buffer, outX, outY, angle.toFloat(), tickLen, tickThick, zBase, colorARGB, light)
                    }

                    // Hour hand with dots
                    val hAngle = Math.PI * (((hours % 12) + minutes / 60.0) * 30.0) / 180.0
                    // The hour angle adds a minute fraction, so 15:30 gives (3 + 0.5) × 30 = 105
                    // degrees. Each later layer steps 0.001 further toward the viewer so it is not
                    // hidden by the one before.
                    drawHandWithDots(pose, buffer, hAngle, radius * 0.5f, 0.025f, zBase - 0.001f, colorARGB, light)

                    // Minute hand with dots
                    val mAngle = Math.PI * ((minutes + seconds / 60.0) * 6.0) / 180.0
                    // For example, 30 minutes 15 seconds gives 30.25 × 6 = 181.5 degrees, so the
                    // minute hand creeps with the seconds.
                    drawHandWithDots(pose, buffer, mAngle, radius * 0.8f, 0.02f, zBase - 0.002f, colorARGB, light)

                    // Center dot
                    drawDot(pose, buffer, 0f, 0f, zBase - 0.003f, 0.05f, colorARGB, light)
                }
            } else {
                // Flashing dot logic
                val flashPhase = System.currentTimeMillis() % 3800
                if (flashPhase < 800L) {
                    val color = 0xFFFF0000.toInt()
                    drawDot(pose, buffer, 0f, 0f, -0.003f, 0.05f, color, light)
                }
            }
        }

        // The numbers are submitted as text, outside the geometry callbacks, each with its own
        // pushed pose.
        if (state.clockData.screenEnabled && state.clockData.showNumbers) {
            state.timeHMS?.let {
                val colorARGB = state.clockData.colorARGB()
                val radius = 0.85f
                val zBase = 0.0f
                val font = Minecraft.getInstance().font

                // The numbers sit at 0.85 × 0.65 = 0.5525 from the centre; i = 12 gives 2π, the
                // top.
                for (i in 1..12) {
                    val angle = Math.PI * (i * 30.0) / 180.0
                    val numRadius = radius * 0.65f
                    val dx = -Math.sin(angle).toFloat()
                    val dy = Math.cos(angle).toFloat()
                    
                    val text = i.toString()
                    val textWidth = font.width(text).toFloat()
                    val textHeight = font.lineHeight.toFloat()
                    poseStack.pushPose()
                    try {
                        // Between the face layer at z 0.005 and the ticks at zBase; negative z
                        // faces the viewer.
                        poseStack.translate((dx * numRadius).toDouble(), (dy * numRadius).toDouble(), (zBase + 0.002f).toDouble())
                        val stableScale = 0.024f
                        // The negative x and y factors flip font space, whose y grows downward, to
                        // match the dial axes. 0.024 turns font units into dial units.
                        poseStack.scale(-stableScale, -stableScale, stableScale)
                        val formatted = Component.literal(text).visualOrderText
                        // The offsets of minus half the width and height centre each number on its
                        // anchor point.
                        collector.submitText(
                            poseStack, -textWidth / 2.0f, -textHeight / 2.0f,
                            formatted, false, Font.DisplayMode.NORMAL,
                            colorARGB, light, OverlayTexture.NO_OVERLAY, -1
                        )
                    } finally { poseStack.popPose() }
                }
            }
        }
        } finally { poseStack.popPose() }
        } finally { poseStack.popPose() }
    }

    /**
     * Dots sit at dist = i / numDots × length for i from 1, so no dot is at the centre and the
     * last dot is at the tip. Hour hand: 0.425 / 0.05 = 8.5, giving 8 dots about 0.053 apart.
     * coerceAtLeast(1) keeps one dot on very short hands.
     */
    private fun drawHandWithDots(pose: PoseStack.Pose, buffer: VertexConsumer, angleRad: Double, length: Float, dotSize: Float, z: Float, color: Int, light: Int) {
        val dx = -Math.sin(angleRad).toFloat()
        val dy = Math.cos(angleRad).toFloat()
        val spacing = dotSize * 2.0f
        val numDots = (length / spacing).toInt().coerceAtLeast(1)
        for (i in 1..numDots) {
            val dist = (i.toFloat() / numDots.toFloat()) * length
            drawDot(pose, buffer, dx * dist, dy * dist, z, dotSize, color, light)
        }
    }

    /**
     * n is the outward radial unit vector and t is perpendicular to it. The quad runs from the rim
     * point (cx, cy) inward by len, with width thick centred on the radius.
     */
    private fun drawTickMark(pose: PoseStack.Pose, buffer: VertexConsumer, cx: Float, cy: Float, angleRad: Float, len: Float, thick: Float, z: Float, color: Int, light: Int) {
        val nx = -Math.sin(angleRad.toDouble()).toFloat()
        val ny = Math.cos(angleRad.toDouble()).toFloat()
        val tx = -ny
        val ty = nx
        val x0 = cx - nx * len
        val y0 = cy - ny * len
        val x1 = cx
        val y1 = cy
        
        val ht = thick / 2.0f
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        // A fixed packed light value is used instead of the light argument, so ticks do not follow
        // the block's light level.
        val fullLight = 0x00F000F0
        buffer.addVertex(pose, x1 - tx * ht, y1 - ty * ht, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose, x1 + tx * ht, y1 + ty * ht, z).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose, x0 + tx * ht, y0 + ty * ht, z).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose, x0 - tx * ht, y0 - ty * ht, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight).setNormal(pose, 0f, 0f, -1f)
    }

    /**
     * Draws a square of side size centred on (cx, cy), using the same fixed light as the ticks.
     */
    private fun drawDot(pose: PoseStack.Pose, buffer: VertexConsumer, cx: Float, cy: Float, z: Float, size: Float, color: Int, light: Int) {
        val hs = size / 2.0f
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        val fullLight = 0x00F000F0
        buffer.addVertex(pose, cx + hs, cy + hs, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose, cx + hs, cy - hs, z).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose, cx - hs, cy - hs, z).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose, cx - hs, cy + hs, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(fullLight).setNormal(pose, 0f, 0f, -1f)
    }

    /**
     * Draws an axis-aligned rectangle from (x, y) with size w × h. Unlike the ticks and dots, it
     * uses the passed world light.
     */
    private fun drawQuad(pose: PoseStack.Pose, buffer: VertexConsumer, x: Float, y: Float, z: Float, w: Float, h: Float, color: Int, light: Int) {
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        buffer.addVertex(pose, x+w, y+h, z).setColor(r,g,b,a).setUv(0f,0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f,0f,-1f)
        buffer.addVertex(pose, x+w, y, z).setColor(r,g,b,a).setUv(0f,1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f,0f,-1f)
        buffer.addVertex(pose, x, y, z).setColor(r,g,b,a).setUv(1f,1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f,0f,-1f)
        buffer.addVertex(pose, x, y+h, z).setColor(r,g,b,a).setUv(1f,0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f,0f,-1f)
    }
}
