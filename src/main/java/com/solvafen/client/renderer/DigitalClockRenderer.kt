/*
 * Draws a wall-, floor- or ceiling-mounted digital clock for its block entity in two phases.
 * extractRenderState copies the block's facing and attach face, the floor rotation, a copy of the
 * clock settings, the current hour and minute, and the colon and alarm flags into a
 * ClockRenderState. submit then works only from that state. It orients the pose stack and sends
 * one custom-geometry batch: a dark background box plus either seven-segment digits or, with the
 * screen off, a blinking standby quad. When the screen is on, it also sends font text for the time
 * when showNumbers is set, and an AM/PM label in 12-hour mode. drawDigit and drawColon build their
 * shapes from drawQuad, and drawBox emits the background's six faces.
 */
package com.solvafen.client.renderer

import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.client.renderer.state.ClockRenderState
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
 * drawDigit and drawColon are protected, so subclasses of this open class can call them.
 */
open class DigitalClockRenderer(private val ctx: BlockEntityRendererProvider.Context) : BlockEntityRenderer<DigitalClockBlockEntity, ClockRenderState> {

    companion object {
        /**
         * Texture bound by the entityCutout render type for all custom geometry; each vertex's
         * colour supplies the visible tint.
         */
        private val WHITE_TEX: Identifier = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/white.png")
        /**
         * Local units are multiplied by this after the scale in submit, so the 93.75-wide
         * background spans 93.75 × 0.02 = 1.875 blocks.
         */
        private const val FONT_SCALE = 0.02f
        private const val Z_OFFSET = 0.02f

        /**
         * ARGB colour for the background box, unpacked into bytes by drawBox.
         */
        private const val COLOR_BACKGROUND = 0xFF0A0A14.toInt()
        private const val COLOR_DIM_RATIO = 34

        /**
         * One seven-bit mask per digit, indexed by the digit value; in drawDigit, bit i lights
         * segments[i].
         */
        private val DIGIT_SEGMENTS = intArrayOf(
            0b0111111, 0b0000110, 0b1011011, 0b1001111, 0b1100110,
            0b1101101, 0b1111101, 0b0000111, 0b1111111, 0b1101111
        )
    }

    /**
     * A fresh, empty state object; extractRenderState fills it before submit reads it.
     */
    override fun createRenderState(): ClockRenderState = ClockRenderState()

    /**
     * Copies everything submit needs out of the block entity, so drawing never touches the entity
     * itself.
     */
    override fun extractRenderState(
        entity: DigitalClockBlockEntity,
        state: ClockRenderState,
        tickDelta: Float,
        cameraPosition: Vec3,
        overlay: ModelFeatureRenderer.CrumblingOverlay?
    ) {
        // The superclass call fills the shared fields, including lightCoords, which submit uses
        // for the background.
        super.extractRenderState(entity, state, tickDelta, cameraPosition, overlay)

        val blockState = entity.blockState
        // facing and attachFace are set only when the block has these properties; otherwise they
        // keep whatever the state already holds.
        if (blockState.hasProperty(FaceAttachedHorizontalDirectionalBlock.FACING)) {
            state.facing = blockState.getValue(FaceAttachedHorizontalDirectionalBlock.FACING)
        }
        if (blockState.hasProperty(FaceAttachedHorizontalDirectionalBlock.FACE)) {
            state.attachFace = blockState.getValue(FaceAttachedHorizontalDirectionalBlock.FACE)
        }
        state.floorRotation = entity.floorRotation

        val clockData = entity.clockData
        // The alarms list is rebuilt from per-alarm copies, so later changes to the entity's
        // alarms do not reach this state's list.
        state.clockData = clockData.copy(
            alarms = entity.clockData.alarms.map { it.copy() }.toMutableList()
        )

        // timeHM may be null; submit then draws only the background and no time.
        state.timeHM = entity.getTimeHM()
        state.colonVisible = entity.colonVisible
        state.alarmActive = entity.alarmActive
        state.alarmActiveTicks = entity.alarmActiveTicks
        state.block = blockState.block
    }

    override fun submit(
        state: ClockRenderState,
        poseStack: PoseStack,
        collector: SubmitNodeCollector,
        cameraRenderState: CameraRenderState
    ) {
        // Each push in submit is paired with a pop in a finally block, so the stack stays balanced
        // even if a draw call throws.
        poseStack.pushPose()
        try {
            // Rotations below pivot around the block centre.
            poseStack.translate(0.5, 0.5, 0.5)

            // Floor clocks tilt +90° about X and ceiling clocks tilt −90°, so the face points up
            // or down; wall clocks stay upright.
            val rotX = when (state.attachFace) {
                AttachFace.FLOOR -> 90f
                AttachFace.CEILING -> -90f
                AttachFace.WALL -> 0f
            }

            // Facings other than the four horizontal ones fall back to 0°, the same as NORTH.
            val rotY = when (state.facing) {
                Direction.NORTH -> 0f
                Direction.EAST -> 270f
                Direction.SOUTH -> 180f
                Direction.WEST -> 90f
                else -> 0f
            }

            // The yaw is applied before the tilt, so the X rotation happens in the already-turned
            // frame.
            poseStack.mulPose(Axis.YP.rotationDegrees(rotY))

            // The extra spin applies only to floor clocks and is added after the facing yaw; for
            // example, facing EAST with floorRotation 45 turns 270° then 45°.
            if (state.attachFace == AttachFace.FLOOR && state.floorRotation != 0f) {
                poseStack.mulPose(Axis.YP.rotationDegrees(state.floorRotation))
            }

            // The tilt comes last, after any floor spin.
            poseStack.mulPose(Axis.XP.rotationDegrees(rotX))

            // Inner level holding the face offset and scale; every drawing call below uses it, and
            // it is popped before the outer rotation.
            poseStack.pushPose()
            try {
                // Pushes the drawing plane 0.405625 blocks out from the centre along local Z.
                val zPos = 0.405625
                poseStack.translate(0.0, 0.0, zPos)
                val yOffset = (0.0625 * 3)
                poseStack.translate(0.0, -yOffset, 0.0)
                // The negative X and Y scale flips both axes, which turns the face half a turn
                // about Z while keeping Z positive. It also shrinks one local unit to 0.02 blocks.
                poseStack.scale(-FONT_SCALE, -FONT_SCALE, FONT_SCALE)

                // Only the background uses the block's light; segments, colon, standby LED and
                // text pass a fixed packed light value instead.
                val light = state.lightCoords

                // Everything inside this lambda goes into one entityCutout batch; the font text is
                // submitted separately further down.
                collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(WHITE_TEX)) { pose, buffer ->

                    val boxWidth = 30.0f * 3.125f
                    // 30 × 3.125 by 8 × 3.125 gives a 93.75 by 25 box, centred by the negative
                    // half offsets.
                    val boxHeight = 8.0f * 3.125f
                    val boxX = -boxWidth / 2.0f
                    val boxY = -boxHeight / 2.0f

                    // The background box is 0.005 units deep, so all six of its faces are emitted.
                    drawBox(pose, buffer, boxX, boxY, 0f, boxWidth, boxHeight, 0.005f, COLOR_BACKGROUND, light)

                    // With the screen on and timeHM null, only the background shows.
                    if (state.clockData.screenEnabled) {
                        val hm = state.timeHM
                        if (hm != null) {
                            val (h, m) = hm
                            val showColon = state.colonVisible
                            var displayH = h
                            // In 12-hour mode 0 and 12 both show as 12.
                            if (!state.clockData.use24HourFormat) {
                                displayH %= 12
                                if (displayH == 0) displayH = 12
                            }

                            val colorLED = state.clockData.colorARGB()

                            // While the alarm is active, the colour blinks on a 10-tick cycle:
                            // ticks 0 to 4 show colorLED and ticks 5 to 9 use 0, whose alpha byte
                            // is 0.
                            val segColor = if (state.alarmActive) {
                                val flash = state.alarmActiveTicks % 10 < 5
                                if (flash) colorLED else 0
                            } else colorLED

                            val digitWidth = 12f
                            val digitHeight = 22f
                            val spacing = 2.5f
                            val colonWidth = 4f
                            // 12 × 4 + 2.5 × 4 + 4 = 62 units.
                            val totalWidth = digitWidth * 4 + spacing * 4 + colonWidth

                            // −31 + 4 = −27. Digits start at −27 and −12.5, the colon at 2, and
                            // the minutes at 8.5 and 23, so the row ends at 35.
                            val startX = (-totalWidth / 2f) + colonWidth
                            val startY = -digitHeight / 2f

                            val zText = -0.05f

                            // Each step adds the drawn item's width plus spacing, and the step
                            // runs even when nothing is drawn.
                            var currentX = startX
                            // Segments are drawn only when showNumbers is false; when it is true,
                            // the font text further down shows the time instead.
                            if (!state.clockData.showNumbers) drawDigit(pose, buffer, currentX, startY, zText, digitWidth, digitHeight, displayH / 10, light, segColor)
                            currentX += digitWidth + spacing
                            if (!state.clockData.showNumbers) drawDigit(pose, buffer, currentX, startY, zText, digitWidth, digitHeight, displayH % 10, light, segColor)
                            currentX += digitWidth + spacing

                            // When showColon is false, drawColon adds nothing, but the colon slot
                            // still reserves its width.
                            if (!state.clockData.showNumbers) drawColon(pose, buffer, currentX, startY, zText, colonWidth, digitHeight, showColon, light, segColor)
                            currentX += colonWidth + spacing

                            if (!state.clockData.showNumbers) drawDigit(pose, buffer, currentX, startY, zText, digitWidth, digitHeight, m / 10, light, segColor)
                            currentX += digitWidth + spacing
                            if (!state.clockData.showNumbers) drawDigit(pose, buffer, currentX, startY, zText, digitWidth, digitHeight, m % 10, light, segColor)
                        }
                    } else {
                        // Screen off: blink a standby LED during the last 700 ms of every 3.7 s
                        val cycle = System.currentTimeMillis() % 3700
                        // The LED sits at (−42, 7), near the left of the background, and is inset
                        // by 0.
                        if (cycle >= 3000) {
                            val segX = -48f * 0.875f
                            val segY = 8f * 0.875f
                            val segW = 4f
                            val segH = 4f
                            val segC = 0xFFFF2200.toInt()

                            drawQuad(pose, buffer, segX, segY, -0.01f, segW, segH, segC, 0.0f, 15728880)
                        }
                    }
                }

                // This second pass repeats the colour and layout maths because values computed
                // inside the lambda are not visible here.
                if (state.clockData.screenEnabled) {
                    val hm = state.timeHM
                    if (hm != null) {
                        val (h, m) = hm
                        // isPM is taken from the raw 24-hour value before conversion, so h = 12
                        // gives PM and h = 0 gives AM.
                        val isPM = h >= 12
                        var displayH = h
                        // In 12-hour mode, h = 13 becomes 1.
                        if (!state.clockData.use24HourFormat) {
                            displayH %= 12
                            if (displayH == 0) displayH = 12
                        }

                        val colorLED = state.clockData.colorARGB()

                        val segColor = if (state.alarmActive) {
                            val flash = state.alarmActiveTicks % 10 < 5
                            if (flash) colorLED else 0
                        } else colorLED

                        val digitWidth = 12f
                        val digitHeight = 22f
                        val spacing = 2.5f
                        val colonWidth = 4f

                        val totalWidth = digitWidth * 4 + spacing * 4 + colonWidth
                        val startX = (-totalWidth / 2f) + colonWidth
                        val startY = -digitHeight / 2f

                        val zText = -0.05f

                        // This text replaces the segment digits, which the lambda skips when
                        // showNumbers is set.
                        if (state.clockData.showNumbers) {
                            val fontRenderer = Minecraft.getInstance().font
                            // Both fields are zero-padded to two digits; for example, hour 9 and
                            // minute 5 give "09:05".
                            val timeStr = String.format("%02d:%02d", displayH, m)

                            val textScale = 2.3f

                            poseStack.pushPose()
                            try {
                                poseStack.translate(0.0, 0.0, zText.toDouble())
                                // Shifts by half the scaled width and line height, so the 2.3×
                                // text is centred on the origin.
                                poseStack.translate(-(fontRenderer.width(timeStr) * textScale) / 2.0, -(fontRenderer.lineHeight * textScale) / 2.0, 0.0)
                                poseStack.scale(textScale, textScale, 1.0f)
                                val seq = Component.literal(timeStr).visualOrderText
                                collector.submitText(poseStack, 0f, 0f, seq, false, Font.DisplayMode.NORMAL, segColor, 15728880, OverlayTexture.NO_OVERLAY, -1)
                            } finally {
                                poseStack.popPose()
                            }
                        }

                        // The AM/PM label appears in 12-hour mode whether segments or text show
                        // the time.
                        if (!state.clockData.use24HourFormat) {
                            val fontRenderer = Minecraft.getInstance().font
                            val ampm = if (isPM) "PM" else "AM"
                            val ampmScale = 0.35f
                            poseStack.pushPose()
                            try {
                                // The label ends 2 units left of the first digit (startX −27). Its
                                // bottom lines up with the digits' bottom edge at startY +
                                // digitHeight = 11.
                                val ampmX = startX - (fontRenderer.width(ampm) * ampmScale) - 2f
                                val ampmY = startY + digitHeight - (fontRenderer.lineHeight * ampmScale)

                                // The label is drawn 0.001 further along −Z than the time text.
                                poseStack.translate(ampmX.toDouble(), ampmY.toDouble(), (zText - 0.001f).toDouble())
                                poseStack.scale(ampmScale, ampmScale, 1.0f)
                                val seq = Component.literal(ampm).visualOrderText
                                collector.submitText(poseStack, 0f, 0f, seq, false, Font.DisplayMode.NORMAL, segColor, 15728880, OverlayTexture.NO_OVERLAY, -1)
                            } finally {
                                poseStack.popPose()
                            }
                        }
                    }
                }
            } finally {
                // Pops the inner face transform, back to the rotated block-centre frame.
                poseStack.popPose()
            }
        } finally {
            poseStack.popPose()
        }
    }

    /**
     * Builds seven bar rectangles in a w × h cell and draws those whose bit is set. digit must be
     * 0 to 9, or the DIGIT_SEGMENTS lookup throws. packedLight is not used; each segment gets the
     * fixed light value.
     */
    protected fun drawDigit(
        pose: PoseStack.Pose,
        buffer: VertexConsumer,
        x: Float, y: Float, z: Float,
        w: Float, h: Float,
        digit: Int,
        packedLight: Int,
        colorLED: Int
    ) {
        // Bar thickness is a fifth of the width; for w = 12 that is 2.4, and each vertical bar is
        // 22 / 2 − 3.6 = 7.4 tall.
        val t = w * 0.2f
        // By position, the order is: top, upper right, lower right, bottom, lower left, upper
        // left, middle. The index in this array is the bit index in the mask.
        val segments = arrayOf(
            floatArrayOf(x + t, y, w - 2 * t, t),
            floatArrayOf(x + w - t, y + t, t, h / 2 - 1.5f * t),
            floatArrayOf(x + w - t, y + h / 2 + 0.5f * t, t, h / 2 - 1.5f * t),
            floatArrayOf(x + t, y + h - t, w - 2 * t, t),
            floatArrayOf(x, y + h / 2 + 0.5f * t, t, h / 2 - 1.5f * t),
            floatArrayOf(x, y + t, t, h / 2 - 1.5f * t),
            floatArrayOf(x + t, y + h / 2 - t / 2, w - 2 * t, t)
        )

        val mask = DIGIT_SEGMENTS[digit]

        for (i in 0..6) {
            val isOn = (mask and (1 shl i)) != 0

            if (isOn) {
                val s = segments[i]
                // The 0.2 inset trims every side, so a 2.4-thick bar is drawn 2.0 thick, leaving
                // gaps between bars.
                drawQuad(pose, buffer, s[0], s[1], z, s[2], s[3], colorLED, 0.2f, 15728880)
            }
        }
    }

    /**
     * Draws two square dots centred horizontally in the slot, or nothing when isOn is false.
     * packedLight is not used.
     */
    protected fun drawColon(
        pose: PoseStack.Pose,
        buffer: VertexConsumer,
        x: Float, y: Float, z: Float,
        w: Float, h: Float,
        isOn: Boolean,
        packedLight: Int,
        colorLED: Int
    ) {
        if (!isOn) return

        // For w = 4, dots are 1.2 square; after drawQuad's 0.2 inset they render 0.8 square.
        val t = w * 0.3f
        val light = 15728880

        // The upper dot starts 2.4 above the cell's mid-height and the lower one 1.2 below it, so
        // their centres sit symmetrically 1.8 either side of the middle.
        drawQuad(pose, buffer, x + w/2 - t/2, y + h/2 - t*2.0f, z, t, t, colorLED, 0.2f, light)

        drawQuad(pose, buffer, x + w/2 - t/2, y + h/2 + t*1.0f, z, t, t, colorLED, 0.2f, light)
    }

    /**
     * Emits one camera-facing rectangle as four vertices with normal (0, 0, −1), UVs covering the
     * whole texture, and the colour split into bytes.
     */
    private fun drawQuad(
        pose: PoseStack.Pose,
        buffer: VertexConsumer,
        x: Float, y: Float, z: Float,
        w: Float, h: Float,
        color: Int,
        inset: Float,
        light: Int
    ) {
        // The inset moves every edge inward by the same amount, so width and height shrink by
        // twice the inset.
        val rx = x + inset
        val ry = y + inset
        val rw = w - 2 * inset
        val rh = h - 2 * inset

        // If the inset consumes the whole rectangle, nothing is emitted rather than an inverted
        // quad.
        if (rw <= 0 || rh <= 0) return

        // Colour is ARGB: alpha in the top byte, then red, green and blue; ushr keeps the shift
        // unsigned for negative ints.
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF

        val matrix = pose.pose()

        // Corners go top-left, bottom-left, bottom-right, top-right in local coordinates.
        buffer.addVertex(matrix, rx, ry, z)
            .setColor(r, g, b, a)
            .setUv(0f, 0f)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(light)
            .setNormal(pose, 0f, 0f, -1f)

        buffer.addVertex(matrix, rx, ry + rh, z)
            .setColor(r, g, b, a)
            .setUv(0f, 1f)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(light)
            .setNormal(pose, 0f, 0f, -1f)

        buffer.addVertex(matrix, rx + rw, ry + rh, z)
            .setColor(r, g, b, a)
            .setUv(1f, 1f)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(light)
            .setNormal(pose, 0f, 0f, -1f)

        buffer.addVertex(matrix, rx + rw, ry, z)
            .setColor(r, g, b, a)
            .setUv(1f, 0f)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(light)
            .setNormal(pose, 0f, 0f, -1f)
    }

    /**
     * Emits a rectangular box as six four-vertex faces with no inset, sharing one colour and one
     * light value.
     */
    private fun drawBox(
        pose: PoseStack.Pose,
        buffer: VertexConsumer,
        x: Float, y: Float, z: Float,
        w: Float, h: Float, depth: Float,
        color: Int,
        light: Int
    ) {
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF

        // Front face at z, normal −Z.
        buffer.addVertex(pose.pose(), x, y, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose.pose(), x, y + h, z).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose.pose(), x + w, y + h, z).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose.pose(), x + w, y, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, -1f)

        // Back face at z + depth, normal +Z, with corners in reverse X order relative to the front
        // face.
        buffer.addVertex(pose.pose(), x + w, y, z + depth).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, 1f)
        buffer.addVertex(pose.pose(), x + w, y + h, z + depth).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, 1f)
        buffer.addVertex(pose.pose(), x, y + h, z + depth).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, 1f)
        buffer.addVertex(pose.pose(), x, y, z + depth).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 0f, 1f)

        // Face along the y edge, normal −Y.
        buffer.addVertex(pose.pose(), x, y, z + depth).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, -1f, 0f)
        buffer.addVertex(pose.pose(), x, y, z).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, -1f, 0f)
        buffer.addVertex(pose.pose(), x + w, y, z).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, -1f, 0f)
        buffer.addVertex(pose.pose(), x + w, y, z + depth).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, -1f, 0f)

        // Face along the y + h edge, normal +Y.
        buffer.addVertex(pose.pose(), x, y + h, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 1f, 0f)
        buffer.addVertex(pose.pose(), x, y + h, z + depth).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 1f, 0f)
        buffer.addVertex(pose.pose(), x + w, y + h, z + depth).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 1f, 0f)
        buffer.addVertex(pose.pose(), x + w, y + h, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0f, 1f, 0f)

        // Face at x, normal −X.
        buffer.addVertex(pose.pose(), x, y, z + depth).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, -1f, 0f, 0f)
        buffer.addVertex(pose.pose(), x, y + h, z + depth).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, -1f, 0f, 0f)
        buffer.addVertex(pose.pose(), x, y + h, z).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, -1f, 0f, 0f)
        buffer.addVertex(pose.pose(), x, y, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, -1f, 0f, 0f)

        // Face at x + w, normal +X.
        buffer.addVertex(pose.pose(), x + w, y, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 1f, 0f, 0f)
        buffer.addVertex(pose.pose(), x + w, y + h, z).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 1f, 0f, 0f)
        buffer.addVertex(pose.pose(), x + w, y + h, z + depth).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 1f, 0f, 0f)
        buffer.addVertex(pose.pose(), x + w, y, z + depth).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 1f, 0f, 0f)
    }
}
