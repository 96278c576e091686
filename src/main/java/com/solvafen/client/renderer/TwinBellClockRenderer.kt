/*
 * Draws a colored twin-bell alarm clock with a seven-segment time display for a block entity, in
 * two phases. extractRenderState copies everything drawing needs from the block entity into a
 * ClockRenderState: facing, extra floor rotation, clock settings, time, colon and alarm flags, and
 * a body color chosen from the block type. submit then reads only that snapshot. It rotates the
 * pose to the block's facing, submits one custom-geometry batch for the body, bells, hammer and
 * legs, and, when the screen is on and a time exists, a second batch for the digits plus optional
 * AM/PM text. The private draw helpers append raw vertices to the VertexConsumer that each
 * submission passes in.
 */
package com.solvafen.client.renderer

import com.solvafen.blockentity.TwinBellClockBlockEntity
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
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.HorizontalDirectionalBlock
import net.minecraft.world.phys.Vec3
import kotlin.math.cos
import kotlin.math.sin

/**
 * One renderer instance serves every twin-bell clock block entity, and all per-block data arrives
 * through the ClockRenderState passed to submit.
 */
class TwinBellClockRenderer(
    private val ctx: BlockEntityRendererProvider.Context
) : BlockEntityRenderer<TwinBellClockBlockEntity, ClockRenderState> {

    companion object {
        /**
         * Scales one digit-layout unit to blocks, so a 7-unit-wide digit becomes 7 * 0.0065 =
         * 0.0455 of a block.
         */
        private const val FONT_SCALE = 0.0065f
        /**
         * Texture bound for every custom-geometry submission here; each shape sets UVs into it and
         * supplies its own per-vertex color.
         */
        private val WHITE_TEX = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/white.png")

        // Seven-segment masks per digit; bit i lights segment i of drawDigit's segment table
        private val DIGIT_SEGMENTS = intArrayOf(
            0b0111111, 0b0000110, 0b1011011, 0b1001111, 0b1100110,
            0b1101101, 0b1111101, 0b0000111, 0b1111111, 0b1101111
        )

        /**
         * Fixed ARGB colors for the hammer, the face interior, the face's inner rim and the rubber
         * feet; these do not vary with the body color.
         */
        private val COLOR_SILVER = 0xFFCCCCCC.toInt()
        private val COLOR_DARK_SILVER = 0xFF888888.toInt()
        private val COLOR_MIRROR_BG = 0xFF0A0A0F.toInt()
        private val COLOR_BLACK = 0xFF111111.toInt()
        private val COLOR_STEEL = 0xFFAAAAAA.toInt()
        private val COLOR_RUBBER = 0xFF222222.toInt()

        /**
         * Matches the block against each registered clock variant and returns its opaque ARGB body
         * color; any other block falls back to 0xFFCCCCCC.
         */
        private fun getDefaultBodyColor(block: Block): Int = when (block) {
            ModBlocks.ORANGE_TWIN_BELL_CLOCK.get() -> 0xFFFFA500.toInt()
            ModBlocks.BLACK_TWIN_BELL_CLOCK.get() -> 0xFF222222.toInt()
            ModBlocks.YELLOW_TWIN_BELL_CLOCK.get() -> 0xFFFFFF00.toInt()
            ModBlocks.RED_TWIN_BELL_CLOCK.get() -> 0xFFFF0000.toInt()
            ModBlocks.GREEN_TWIN_BELL_CLOCK.get() -> 0xFF00AA00.toInt()
            ModBlocks.PURPLE_TWIN_BELL_CLOCK.get() -> 0xFF800080.toInt()
            ModBlocks.MAGENTA_TWIN_BELL_CLOCK.get() -> 0xFFFF00FF.toInt()
            else -> 0xFFCCCCCC.toInt()
        }
    }

    /**
     * Gives the renderer a fresh, empty snapshot object, which extractRenderState fills before
     * submit reads it.
     */
    override fun createRenderState(): ClockRenderState = ClockRenderState()

    /**
     * Runs before submit and snapshots the entity so drawing never reads the block entity
     * directly; the super call fills shared fields such as lightCoords.
     */
    override fun extractRenderState(
        entity: TwinBellClockBlockEntity,
        state: ClockRenderState,
        tickDelta: Float,
        cameraPosition: Vec3,
        overlay: ModelFeatureRenderer.CrumblingOverlay?
    ) {
        super.extractRenderState(entity, state, tickDelta, cameraPosition, overlay)

        val blockState = entity.blockState
        // Only states that carry FACING update it; otherwise state.facing keeps whatever value it
        // already holds.
        if (blockState.hasProperty(HorizontalDirectionalBlock.FACING)) {
            state.facing = blockState.getValue(HorizontalDirectionalBlock.FACING)
        }
        state.floorRotation = entity.floorRotation
        val data = entity.clockData
        // The state receives a new list built from each alarm's copy() rather than the entity's
        // own list, and that list is passed into the clockData copy.
        val alarms = data.alarms.map { it.copy() }.toMutableList()
        state.clockData = data.copy(alarms = alarms)
        state.timeHM = entity.getTimeHM()
        state.colonVisible = entity.colonVisible
        state.alarmActive = entity.alarmActive
        // The tick count drives the LED blink phase in submit.
        state.alarmActiveTicks = entity.alarmActiveTicks
        
        val block = blockState.block
        // Body color depends only on the block type, so every clock of the same variant renders
        // the same hue.
        state.bodyColor = getDefaultBodyColor(block)
    }

    /**
     * Every pushPose here has a matching popPose, so the caller's pose stack ends at the depth it
     * started.
     */
    override fun submit(
        state: ClockRenderState,
        poseStack: PoseStack,
        collector: SubmitNodeCollector,
        cameraRenderState: CameraRenderState
    ) {
        poseStack.pushPose()
        // Moving to the block center first makes both rotations below pivot around the middle of
        // the block instead of its corner.
        poseStack.translate(0.5, 0.5, 0.5)

        // NORTH needs no turn; the other horizontal facings rotate about +Y, for example EAST by
        // 270 degrees, and any non-horizontal facing falls back to 0.
        val yaw = when (state.facing) {
            Direction.NORTH -> 0f
            Direction.EAST -> 270f
            Direction.SOUTH -> 180f
            Direction.WEST -> 90f
            else -> 0f
        }
        poseStack.mulPose(Axis.YP.rotationDegrees(yaw))
        // The floor rotation is applied on top of the facing yaw, so both angles add.
        if (state.floorRotation != 0f) {
            poseStack.mulPose(Axis.YP.rotationDegrees(state.floorRotation))
        }

        val light = state.lightCoords
        // The clock face is a 16-sided disc of radius 0.36 centered 0.04 above and 0.19 toward -Z
        // from the block center; -Z is the front, since front faces use normal (0, 0, -1).
        val logicalCenterZ = -0.19f
        val logicalCenterY = 0.04f
        val logicalRadius = 0.36f

        val bodyColor = state.bodyColor
        // For orange 0xFFFFA500, darkening by 0.65 gives channels (165, 107, 0) and lightening by
        // 1.25 gives (255, 206, 0), since red clamps at 255.
        val bodyColorDark = darkenColor(bodyColor, 0.65f)
        val bodyColorLight = lightenColor(bodyColor, 1.25f)

        val colorStr = state.clockData.displayColor
        // The hex string is parsed and its alpha forced to opaque, so "FF0000" becomes 0xFFFF0000;
        // an empty string or any parse exception gives green 0xFF00FF00.
        val colorARGBBase = if (colorStr.isNotEmpty()) {
            try { colorStr.toLong(16).toInt() or 0xFF000000.toInt() } catch (e: Exception) { 0xFF00FF00.toInt() }
        } else { 0xFF00FF00.toInt() }
        // While the alarm is active the LEDs blink on a 10-tick cycle: ticks 0 to 4 of each cycle
        // show the color and ticks 5 to 9 show black.
        val colorLED = if (state.alarmActive) {
            if (state.alarmActiveTicks % 10 < 5) colorARGBBase else 0xFF000000.toInt()
        } else colorARGBBase

        val bellRadius = 0.095f
        val bellBarrelWidth = 0.200f
        val bellSeparation = 0.165f

        // Bells sit at the top rim of the face and overlap it: 0.04 + 0.36 - 0.095 * 0.55 =
        // 0.34775.
        val bellY = logicalCenterY + logicalRadius - bellRadius * 0.55f
        val bellZ = logicalCenterZ + 0.01f

        // All body geometry goes into one translucent batch; draw order matters because later
        // layers sit only a few thousandths in front of earlier ones.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(WHITE_TEX)) { pose, buffer ->
            fun drawBellBarrel(cx: Float) {
                drawOctagonFill(pose, buffer, cx, bellY, bellZ, bellRadius, bodyColor, light)
                drawOctagonSides(pose, buffer, cx, bellY, bellZ, bellRadius, bellBarrelWidth, bodyColorDark, light)
                drawOctagonFillBack(pose, buffer, cx, bellY, bellZ + bellBarrelWidth, bellRadius, bodyColorDark, light)
                // The rim ring sits 0.001 in front of the bell's front disc so the two do not
                // share a depth plane.
                drawOctagonRing(pose, buffer, cx, bellY, bellZ - 0.001f, bellRadius, bellRadius - 0.018f, bodyColorLight, light)
            }
            drawBellBarrel(-bellSeparation)
            drawBellBarrel(bellSeparation)


            // The face is layered back to front in depth: body disc at -0.19, a raised lip from
            // -0.22 to -0.19 with inward walls, a bezel ring, the dark face at -0.192 and a black
            // inner rim at -0.194.
            drawOctagonFill(pose, buffer, 0f, logicalCenterY, logicalCenterZ, logicalRadius, bodyColor, light)
            val thickness = 0.22f
            drawOctagonSides(pose, buffer, 0f, logicalCenterY, logicalCenterZ, logicalRadius, thickness, bodyColorDark, light)
            drawOctagonSides(pose, buffer, 0f, logicalCenterY, logicalCenterZ - 0.03f, logicalRadius, 0.03f, bodyColorLight, light)
            drawOctagonSidesInside(pose, buffer, 0f, logicalCenterY, logicalCenterZ - 0.03f, logicalRadius - 0.04f, 0.03f, bodyColorDark, light)
            drawOctagonRing(pose, buffer, 0f, logicalCenterY, logicalCenterZ - 0.03f, logicalRadius, logicalRadius - 0.04f, bodyColorLight, light)
            drawOctagonFill(pose, buffer, 0f, logicalCenterY, logicalCenterZ - 0.002f, logicalRadius - 0.04f, COLOR_MIRROR_BG, light)
            drawOctagonRing(pose, buffer, 0f, logicalCenterY, logicalCenterZ - 0.004f, logicalRadius - 0.04f, logicalRadius - 0.06f, COLOR_BLACK, light)
            
            // The back disc closes the body at -0.19 + 0.22 = 0.03, facing +Z.
            drawOctagonFillBack(pose, buffer, 0f, logicalCenterY, logicalCenterZ + thickness, logicalRadius, bodyColorDark, light)

            // The hammer sits between the bells: a stem 0.055 tall starting at 0.34775 + 0.0285 =
            // 0.37625, a crossbar 0.04 higher, and two silver heads at either end of the crossbar.
            val hammerTopY = bellY + bellRadius * 0.3f
            val hammerZ = bellZ - 0.005f
            drawRect(pose, buffer, -0.007f, hammerTopY, hammerZ, 0.014f, 0.055f, COLOR_DARK_SILVER, light)
            drawRect(pose, buffer, -0.028f, hammerTopY + 0.04f, hammerZ, 0.056f, 0.014f, COLOR_STEEL, light)
            drawRect(pose, buffer, -0.034f, hammerTopY + 0.036f, hammerZ, 0.012f, 0.022f, COLOR_SILVER, light)
            drawRect(pose, buffer, 0.022f, hammerTopY + 0.036f, hammerZ, 0.012f, 0.022f, COLOR_SILVER, light)

            // Legs run from 0.04 - 0.288 = -0.248 down to -0.46, so each is 0.212 tall, at x =
            // ±0.24, with a rubber foot 0.008 below each.
            val legTopY = logicalCenterY - logicalRadius * 0.8f
            val legBottomY = -0.46f
            val legSize = 0.025f
            val legOffset = 0.24f
            val legZ = logicalCenterZ + 0.03f

            drawRect(pose, buffer, -legOffset - legSize / 2f, legBottomY, legZ, legSize, legTopY - legBottomY, bodyColorDark, light)
            drawRect(pose, buffer, -legOffset - 0.02f, legBottomY - 0.008f, legZ, 0.042f, 0.01f, COLOR_RUBBER, light)
            drawRect(pose, buffer, legOffset - legSize / 2f, legBottomY, legZ, legSize, legTopY - legBottomY, bodyColorDark, light)
            drawRect(pose, buffer, legOffset - 0.022f, legBottomY - 0.008f, legZ, 0.042f, 0.01f, COLOR_RUBBER, light)
        }

        // With the screen off or no time available, only the body is drawn; digits and AM/PM are
        // skipped.
        if (state.clockData.screenEnabled) {
            val hm = state.timeHM
            if (hm != null) {
                var hours = hm.first
                val minutes = hm.second
                val colonVisible = state.colonVisible

                val use24h = state.clockData.use24HourFormat
                val isPM = hours >= 12
                // isPM is taken before the 12-hour conversion; 0 becomes 12 AM, 12 stays 12 PM and
                // 13 becomes 1 PM, drawn with a leading zero as 01.
                if (!use24h) { hours %= 12; if (hours == 0) hours = 12 }

                // Digit display on the clock face
                poseStack.pushPose()
                // The digit plane sits at z -0.196, just in front of the dark face and its black
                // rim.
                poseStack.translate(0.0, logicalCenterY.toDouble(), logicalCenterZ - 0.006)
                // Negating X and Y turns the y-down digit layout into world y-up and mirrors X so
                // the digits read left to right from the front.
                poseStack.scale(-FONT_SCALE, -FONT_SCALE, FONT_SCALE)

                val dW = 7f
                val dH = 14.5f
                val dS = 5f
                val gap = 8f
                // Four digits plus spacing plus the colon gap: 4 * 7 + 4 * 5 + 8 = 56 units, so
                // the layout starts at x = -28 to center it.
                val totalW = dW * 4 + dS * 4 + gap

                val sx = -totalW / 2f
                val sy = -dH / 2f

                // The cursor advances to -28, -16, then the colon at -4, then 9 and 21, so the
                // last digit ends at exactly +28.
                collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(WHITE_TEX)) { pose, buffer ->
                    val sz = -0.01f
                    var cx = sx

                    drawDigit(pose, buffer, cx, sy, sz, dW, dH, hours / 10, colorLED)
                    cx += dW + dS
                    drawDigit(pose, buffer, cx, sy, sz, dW, dH, hours % 10, colorLED)
                    cx += dW + dS
                    // Hiding the colon only skips drawing it; the cursor still advances, so the
                    // minute digits never shift.
                    if (colonVisible) {
                        drawColon(pose, buffer, cx, sy, sz, gap, dH, colorLED)
                    }
                    cx += gap + dS
                    drawDigit(pose, buffer, cx, sy, sz, dW, dH, minutes / 10, colorLED)
                    cx += dW + dS
                    drawDigit(pose, buffer, cx, sy, sz, dW, dH, minutes % 10, colorLED)
                }
                poseStack.popPose()

                // The AM/PM label is drawn only in 12-hour mode, below the digits at y -0.11 and
                // with its own flipped 0.01 scale.
                if (!use24h) {
                    poseStack.pushPose()
                    val mc = Minecraft.getInstance()
                    val font = mc.font
                    val ampmText = if (isPM) "PM" else "AM"
                    // The text starts at minus half its width measured in font units, which
                    // centers it horizontally under the digits.
                    val textWidth = font.width(ampmText).toFloat()
                    poseStack.translate(0.0, (logicalCenterY - 0.15f).toDouble(), logicalCenterZ - 0.01)
                    val scale = 0.01f
                    poseStack.scale(-scale, -scale, scale)
                    val seq = Component.literal(ampmText).visualOrderText
                    collector.submitText(poseStack, -textWidth / 2f, 0f, seq, false, Font.DisplayMode.NORMAL, 0xFF333333.toInt(), light, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF.toInt())
                    poseStack.popPose()
                }
            }
        }

        // Undoes the block-center translation and both rotations pushed at the start of submit.
        poseStack.popPose()
    }

    /**
     * Scales each RGB channel by factor and clamps it to 0..255 while keeping alpha, for example
     * 200 * 0.65 = 130.
     */
    private fun darkenColor(color: Int, factor: Float): Int {
        val a = (color ushr 24) and 0xFF
        val r = ((color ushr 16) and 0xFF) * factor
        val g = ((color ushr 8) and 0xFF) * factor
        val b = (color and 0xFF) * factor
        return (a shl 24) or (r.toInt().coerceIn(0..255) shl 16) or (g.toInt().coerceIn(0..255) shl 8) or b.toInt().coerceIn(0..255)
    }

    /**
     * Uses the same channel arithmetic as darkenColor; a factor above 1 brightens, and channels
     * clamp at 255.
     */
    private fun lightenColor(color: Int, factor: Float): Int {
        val a = (color ushr 24) and 0xFF
        val r = ((color ushr 16) and 0xFF) * factor
        val g = ((color ushr 8) and 0xFF) * factor
        val b = (color and 0xFF) * factor
        return (a shl 24) or (r.toInt().coerceIn(0..255) shl 16) or (g.toInt().coerceIn(0..255) shl 8) or b.toInt().coerceIn(0..255)
    }

    /**
     * Fans a 16-segment disc around (cx, cy) at depth z, facing -Z; each segment is one quad whose
     * first and last vertices are both the center.
     */
    private fun drawOctagonFill(pose: PoseStack.Pose, buffer: VertexConsumer, cx: Float, cy: Float, z: Float, radius: Float, color: Int, light: Int) {
        val sides = 16
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        val overlay = OverlayTexture.NO_OVERLAY
        val fullBright = 15728880

        // Segment i spans angles i·π/8 to (i+1)·π/8; angle 0 is the top point (cx, cy + radius),
        // and angle π/2 gives (cx - radius, cy).
        for (i in 0 until sides) {
            val a1 = i * Math.PI * 2.0 / sides
            val a2 = (i + 1) * Math.PI * 2.0 / sides

            val x1 = (cx - sin(a1) * radius).toFloat()
            val y1 = (cy + cos(a1) * radius).toFloat()
            val x2 = (cx - sin(a2) * radius).toFloat()
            val y2 = (cy + cos(a2) * radius).toFloat()

            // Repeating the center as the fourth vertex collapses each four-vertex quad into a
            // triangular wedge.
            buffer.addVertex(pose, cx, cy, z).setColor(r, g, b, a).setUv(0.5f, 0.5f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            buffer.addVertex(pose, x1, y1, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            buffer.addVertex(pose, x2, y2, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            buffer.addVertex(pose, cx, cy, z).setColor(r, g, b, a).setUv(0.5f, 0.5f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
        }
    }

    /**
     * Builds the same disc as drawOctagonFill but for the rear.
     */
    private fun drawOctagonFillBack(pose: PoseStack.Pose, buffer: VertexConsumer, cx: Float, cy: Float, z: Float, radius: Float, color: Int, light: Int) {
        val sides = 16
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        val overlay = OverlayTexture.NO_OVERLAY
        val fullBright = 15728880

        for (i in 0 until sides) {
            val a1 = i * Math.PI * 2.0 / sides
            val a2 = (i + 1) * Math.PI * 2.0 / sides

            val x1 = (cx - sin(a1) * radius).toFloat()
            val y1 = (cy + cos(a1) * radius).toFloat()
            val x2 = (cx - sin(a2) * radius).toFloat()
            val y2 = (cy + cos(a2) * radius).toFloat()

            // Swapping the two rim vertices reverses the winding, and the normal is +Z, so this
            // disc faces backward.
            buffer.addVertex(pose, cx, cy, z).setColor(r, g, b, a).setUv(0.5f, 0.5f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, 1f)
            buffer.addVertex(pose, x2, y2, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, 1f)
            buffer.addVertex(pose, x1, y1, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, 1f)
            buffer.addVertex(pose, cx, cy, z).setColor(r, g, b, a).setUv(0.5f, 0.5f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, 1f)
        }
    }

    /**
     * Draws a flat 16-segment band between innerR and outerR at depth z, facing -Z, as one quad
     * per segment.
     */
    private fun drawOctagonRing(pose: PoseStack.Pose, buffer: VertexConsumer, cx: Float, cy: Float, z: Float, outerR: Float, innerR: Float, color: Int, light: Int) {
        val sides = 16
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        val overlay = OverlayTexture.NO_OVERLAY
        val fullBright = 15728880

        for (i in 0 until sides) {
            val a1 = i * Math.PI * 2.0 / sides
            val a2 = (i + 1) * Math.PI * 2.0 / sides

            val ox1 = (cx - sin(a1) * outerR).toFloat()
            val oy1 = (cy + cos(a1) * outerR).toFloat()
            val ox2 = (cx - sin(a2) * outerR).toFloat()
            val oy2 = (cy + cos(a2) * outerR).toFloat()

            val ix1 = (cx - sin(a1) * innerR).toFloat()
            val iy1 = (cy + cos(a1) * innerR).toFloat()
            val ix2 = (cx - sin(a2) * innerR).toFloat()
            val iy2 = (cy + cos(a2) * innerR).toFloat()

            // Each quad goes outer edge first and then inner edge in reverse, so the four vertices
            // form a closed loop around the band piece.
            buffer.addVertex(pose, ox1, oy1, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            buffer.addVertex(pose, ox2, oy2, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            buffer.addVertex(pose, ix2, iy2, z).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            buffer.addVertex(pose, ix1, iy1, z).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
        }
    }

    /**
     * Extrudes the 16-sided outline from frontZ back by depth, as one wall quad per edge.
     */
    private fun drawOctagonSides(pose: PoseStack.Pose, buffer: VertexConsumer, cx: Float, cy: Float, frontZ: Float, radius: Float, depth: Float, color: Int, light: Int) {
        val sides = 16
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        val overlay = OverlayTexture.NO_OVERLAY
        val fullBright = 15728880
        // Walls span frontZ to frontZ + depth; a positive depth extends toward +Z, away from the
        // front.
        val backZ = frontZ + depth

        for (i in 0 until sides) {
            val a1 = i * Math.PI * 2.0 / sides
            val a2 = (i + 1) * Math.PI * 2.0 / sides

            val x1 = (cx - sin(a1) * radius).toFloat()
            val y1 = (cy + cos(a1) * radius).toFloat()
            val x2 = (cx - sin(a2) * radius).toFloat()
            val y2 = (cy + cos(a2) * radius).toFloat()

            buffer.addVertex(pose, x1, y1, frontZ).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, 1f)
            buffer.addVertex(pose, x1, y1, backZ).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, 1f)
            buffer.addVertex(pose, x2, y2, backZ).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, 1f)
            buffer.addVertex(pose, x2, y2, frontZ).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, 1f)
        }
    }

    /**
     * Matches drawOctagonSides, but lists each quad's vertices in reverse with a -Z normal, so the
     * walls face the inside of the outline.
     */
    private fun drawOctagonSidesInside(pose: PoseStack.Pose, buffer: VertexConsumer, cx: Float, cy: Float, frontZ: Float, radius: Float, depth: Float, color: Int, light: Int) {
        val sides = 16
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        val overlay = OverlayTexture.NO_OVERLAY
        val fullBright = 15728880
        val backZ = frontZ + depth

        for (i in 0 until sides) {
            val a1 = i * Math.PI * 2.0 / sides
            val a2 = (i + 1) * Math.PI * 2.0 / sides

            val x1 = (cx - sin(a1) * radius).toFloat()
            val y1 = (cy + cos(a1) * radius).toFloat()
            val x2 = (cx - sin(a2) * radius).toFloat()
            val y2 = (cy + cos(a2) * radius).toFloat()

            buffer.addVertex(pose, x2, y2, frontZ).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            buffer.addVertex(pose, x2, y2, backZ).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            buffer.addVertex(pose, x1, y1, backZ).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            buffer.addVertex(pose, x1, y1, frontZ).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
        }
    }

    /**
     * Emits one axis-aligned quad from (x, y) to (x + w, y + h) at depth z, facing -Z.
     */
    private fun drawRect(pose: PoseStack.Pose, buffer: VertexConsumer, x: Float, y: Float, z: Float, w: Float, h: Float, color: Int, light: Int) {
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        val overlay = OverlayTexture.NO_OVERLAY
        val fullBright = 15728880

        val x2 = x + w
        val y2 = y + h
        buffer.addVertex(pose, x, y, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose, x, y2, z).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose, x2, y2, z).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
        buffer.addVertex(pose, x2, y, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
    }

    /**
     * Draws one seven-segment digit in a w-by-h box at (x, y), lighting the segments set in
     * DIGIT_SEGMENTS[digit]; digit must be 0 to 9 to index the table.
     */
    private fun drawDigit(pose: PoseStack.Pose, buffer: VertexConsumer, x: Float, y: Float, z: Float, w: Float, h: Float, digit: Int, colorARGB: Int) {
        // With w = 7 the stroke is 1.26, and each vertical segment is 14.5 / 2 - 1.5 * 1.26 = 5.36
        // tall.
        val thickness = w * 0.18f
        // The table's order is top, upper right, lower right, bottom, lower left, upper left and
        // middle, matching the bit order of DIGIT_SEGMENTS.
        val segs = arrayOf(
            floatArrayOf(x + thickness, y, w - 2 * thickness, thickness),
            floatArrayOf(x + w - thickness, y + thickness, thickness, h / 2 - 1.5f * thickness),
            floatArrayOf(x + w - thickness, y + h / 2 + 0.5f * thickness, thickness, h / 2 - 1.5f * thickness),
            floatArrayOf(x + thickness, y + h - thickness, w - 2 * thickness, thickness),
            floatArrayOf(x, y + h / 2 + 0.5f * thickness, thickness, h / 2 - 1.5f * thickness),
            floatArrayOf(x, y + thickness, thickness, h / 2 - 1.5f * thickness),
            floatArrayOf(x + thickness, y + h / 2 - thickness / 2, w - 2 * thickness, thickness)
        )

        // For example, digit 1 has mask 0b0000110, which lights only bits 1 and 2, the two
        // right-hand segments.
        val mask = DIGIT_SEGMENTS[digit]
        val a = (colorARGB ushr 24) and 0xFF
        val r = (colorARGB ushr 16) and 0xFF
        val g = (colorARGB ushr 8) and 0xFF
        val b = colorARGB and 0xFF
        val overlay = OverlayTexture.NO_OVERLAY
        val fullBright = 15728880

        // Each lit segment becomes one quad at the shared depth z, and unlit segments emit
        // nothing.
        for (i in 0 until 7) {
            if ((mask and (1 shl i)) != 0) {
                val seg = segs[i]
                val sx = seg[0]
                val sy = seg[1]
                val sw = seg[2]
                val sh = seg[3]

                buffer.addVertex(pose, sx, sy, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
                buffer.addVertex(pose, sx, sy + sh, z).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
                buffer.addVertex(pose, sx + sw, sy + sh, z).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
                buffer.addVertex(pose, sx + sw, sy, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            }
        }
    }

    /**
     * Draws two square dots centered in the colon's gap; dotSize is 0.4 of the gap width, so 3.2
     * units for the gap of 8.
     */
    private fun drawColon(pose: PoseStack.Pose, buffer: VertexConsumer, x: Float, y: Float, z: Float, w: Float, h: Float, colorARGB: Int) {
        val dotSize = w * 0.4f
        val a = (colorARGB ushr 24) and 0xFF
        val r = (colorARGB ushr 16) and 0xFF
        val g = (colorARGB ushr 8) and 0xFF
        val b = colorARGB and 0xFF
        val overlay = OverlayTexture.NO_OVERLAY
        val fullBright = 15728880

        // With y = -7.25 and h = 14.5 the dots span -6.4 to -3.2 and 3.2 to 6.4, which is
        // symmetric about the digits' vertical center.
        val dotX = x + w / 2 - dotSize / 2
        for (dotY in listOf(y + h / 2 - dotSize * 2f, y + h / 2 + dotSize * 1f)) {
            buffer.addVertex(pose, dotX, dotY, z).setColor(r, g, b, a).setUv(0f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            buffer.addVertex(pose, dotX, dotY + dotSize, z).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            buffer.addVertex(pose, dotX + dotSize, dotY + dotSize, z).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
            buffer.addVertex(pose, dotX + dotSize, dotY, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(overlay).setLight(fullBright).setNormal(pose, 0f, 0f, -1f)
        }
    }
}
