/*
 * Draws a round digital clock block as a face-oriented stack of quads, with a 60-LED seconds ring
 * and either seven-segment digits or scaled font text for the time. extractRenderState runs first
 * and copies facing, attach face, clock settings, colon blink and time from the block entity into
 * a ClockRenderState. submit then reads only that state, apart from live wall-clock reads for the
 * system time, the LED animations and the blinking idle dot. It builds one rotated, flipped and
 * scaled pose in which one unit equals FONT_SCALE blocks, and every layer is drawn in that pose.
 * The private helpers drawDigit, drawColon and drawQuad turn boxes in that unit space into
 * coloured quads.
 */
package com.solvafen.client.renderer

import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.blockentity.RoundDigitalClockBlockEntity
import com.solvafen.client.renderer.state.ClockRenderState
import com.solvafen.data.TimeMode
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import com.mojang.math.Axis
import java.time.LocalTime
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin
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
 * Renderer for RoundDigitalClockBlockEntity that keeps all per-frame inputs in ClockRenderState,
 * so submit never touches the block entity.
 */
@Suppress("UNUSED_PARAMETER", "UnstableApiUsage", "removal")
class RoundDigitalClockRenderer(context: BlockEntityRendererProvider.Context) : BlockEntityRenderer<RoundDigitalClockBlockEntity, ClockRenderState> {

    /**
     * Shared constants for every clock instance; the texture identifiers and colours are built
     * once, not per frame.
     */
    companion object {
        /**
         * Size of one drawing unit in blocks after the pose scale, so 55.555557 units come to 0.5
         * blocks and a frame quad spans a full block.
         */
        private const val FONT_SCALE = 0.009f // Unified Scale
        
        private val WHITE_TEX = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/white.png")
        
        /**
         * Colours are packed ARGB ints; the toInt calls wrap the unsigned hex literals into signed
         * Int values with alpha 0xFF.
         */
        private const val COLOR_TEXT = 0xFF33FFFF.toInt() // Bright Cyan
        private const val COLOR_LED_ON = 0xFF00FFFF.toInt() // Pure Cyan
        private const val COLOR_LED_TRAIL = 0xFF0044FF.toInt() // Dim Blue
        private const val COLOR_LED_OFF = 0xFF0A0A14.toInt() // Very Dark Blue/Black
        private const val COLOR_LED_MARKER = 0xFFFF0000.toInt() // Red

        // 7-Segment Logic for drawing digits
        private val DIGIT_SEGMENTS = intArrayOf(
            0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F
        )
    }

    /**
     * A fresh, empty state object; extractRenderState fills it before each submit.
     */
    override fun createRenderState(): ClockRenderState {
        return ClockRenderState()
    }

    /**
     * Copies everything submit needs from the entity into state, so drawing depends only on this
     * snapshot.
     */
    override fun extractRenderState(
        entity: RoundDigitalClockBlockEntity,
        state: ClockRenderState,
        tickDelta: Float,
        cameraPosition: Vec3,
        overlay: ModelFeatureRenderer.CrumblingOverlay?
    ) {
        // The super call fills the shared fields, including the lightCoords that submit reads as
        // light.
        super.extractRenderState(entity, state, tickDelta, cameraPosition, overlay)
        
        // Each property is read only when the block state has it; otherwise the state keeps its
        // previous or default facing and face.
        val blockState = entity.blockState
        if (blockState.hasProperty(FaceAttachedHorizontalDirectionalBlock.FACING)) {
            state.facing = blockState.getValue(FaceAttachedHorizontalDirectionalBlock.FACING)
        }
        if (blockState.hasProperty(FaceAttachedHorizontalDirectionalBlock.FACE)) {
            state.face = blockState.getValue(FaceAttachedHorizontalDirectionalBlock.FACE)
        }
        
        val data = entity.clockData
        // map builds a new list from each alarm's copy(), so the state does not hold the entity's
        // own alarms list.
        val alarmsCopy = data.alarms.map { it.copy() }.toMutableList()
        state.clockData = data.copy(alarms = alarmsCopy)
        
        // colonVisible and timeHM come from the entity as they are; submit falls back to 12:00
        // when timeHM is null.
        state.colonVisible = entity.colonVisible
        state.timeHM = entity.getTimeHM()
        
        val level = entity.level
        // timeHMS is only worked out for GAME mode with a loaded level; every other case stores
        // 0:0:0, which submit's GAME branch then reads.
        if (level != null && entity.clockData.timeMode == TimeMode.GAME) {
            state.timeHMS = DigitalClockBlockEntity.calculateHMS(level.overworldClockTime)
        } else {
            state.timeHMS = Triple(0, 0, 0)
        }
    }

    override fun submit(
        state: ClockRenderState,
        poseStack: PoseStack,
        collector: SubmitNodeCollector,
        cameraRenderState: CameraRenderState
    ) {
        // Paired with the popPose at the end of submit, so no transform leaks to later block
        // entities.
        poseStack.pushPose()
        poseStack.translate(0.5, 0.5, 0.5)
        
        // The floor and ceiling tilts are opposite signs so the dial turns up or down from the
        // wall position.
        val rotX = when (state.face) {
            AttachFace.FLOOR -> 90f
            AttachFace.CEILING -> -90f
            AttachFace.WALL -> 0f
        }

        // The facing maps to a yaw, and any non-horizontal facing falls back to the north yaw of
        // 0.
        val rotY = when (state.facing) {
            Direction.NORTH -> 0f
            Direction.EAST -> 270f
            Direction.SOUTH -> 180f
            Direction.WEST -> 90f
            else -> 0f
        }

        // Yaw is applied before the tilt, so the floor and ceiling tilt happens around the already
        // turned X axis.
        poseStack.mulPose(Axis.YP.rotationDegrees(rotY))
        poseStack.mulPose(Axis.XP.rotationDegrees(rotX))
        
        // Moves the dial plane 0.38625 blocks out from the block centre along the turned Z axis.
        val zFront = 0.38625f
        poseStack.translate(0.0, 0.0, zFront.toDouble())

        // Negative X and Y flip the axes so y grows downward, as in font layout; a wall clock's
        // LED 0 at y = -42 therefore lands at the top.
        poseStack.scale(-FONT_SCALE, -FONT_SCALE, FONT_SCALE)

        // Light is captured once and reused by every textured layer and by the text.
        val light = state.lightCoords
        val FRAME_TEX = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/round_clock_frame.png")
        val LCD_TEX = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/round_clock_lcd.png")
        val BACK_TEX = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/round_clock_back.png")

        // Rear frame layer, tinted to 60 percent grey, at z = 0.05 units, which is 0.00045 blocks.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(FRAME_TEX)) { pose, buf ->
            val halfSize = 55.555557f
            // 55.555557 units times 0.009 gives 0.5 blocks, so this square covers the whole block
            // face.
            val z = 0.05f
            buf.addVertex(pose, -halfSize, -halfSize, z).setColor(0.6f, 0.6f, 0.6f, 1.0f).setUv(0.0f, 1.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
            buf.addVertex(pose, -halfSize, halfSize, z).setColor(0.6f, 0.6f, 0.6f, 1.0f).setUv(0.0f, 0.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
            buf.addVertex(pose, halfSize, halfSize, z).setColor(0.6f, 0.6f, 0.6f, 1.0f).setUv(1.0f, 0.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
            buf.addVertex(pose, halfSize, -halfSize, z).setColor(0.6f, 0.6f, 0.6f, 1.0f).setUv(1.0f, 1.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
        }

        // LCD layer with its vertex colour set to black, at z = 0.03 between the two frame layers.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(LCD_TEX)) { pose, buf ->
            val halfSize = 48.88889f
            val z = 0.03f
            buf.addVertex(pose, -halfSize, -halfSize, z).setColor(0.0f, 0.0f, 0.0f, 1.0f).setUv(0.0f, 1.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
            buf.addVertex(pose, -halfSize, halfSize, z).setColor(0.0f, 0.0f, 0.0f, 1.0f).setUv(0.0f, 0.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
            buf.addVertex(pose, halfSize, halfSize, z).setColor(0.0f, 0.0f, 0.0f, 1.0f).setUv(1.0f, 0.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
            buf.addVertex(pose, halfSize, -halfSize, z).setColor(0.0f, 0.0f, 0.0f, 1.0f).setUv(1.0f, 1.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
        }

        // Second frame layer at full white at z = 0.02; the dots, segments and text all use z =
        // -0.01 or less, on the side the normals face.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityCutout(FRAME_TEX)) { pose, buf ->
            val halfSize = 55.555557f
            val z = 0.02f
            buf.addVertex(pose, -halfSize, -halfSize, z).setColor(1.0f, 1.0f, 1.0f, 1.0f).setUv(0.0f, 1.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
            buf.addVertex(pose, -halfSize, halfSize, z).setColor(1.0f, 1.0f, 1.0f, 1.0f).setUv(0.0f, 0.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
            buf.addVertex(pose, halfSize, halfSize, z).setColor(1.0f, 1.0f, 1.0f, 1.0f).setUv(1.0f, 0.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
            buf.addVertex(pose, halfSize, -halfSize, z).setColor(1.0f, 1.0f, 1.0f, 1.0f).setUv(1.0f, 1.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
        }

        // Translucent pass that holds either the segment digits or, with the screen off, the
        // blinking dot.
        collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(WHITE_TEX)) { pose, buffer ->
            if (state.clockData.screenEnabled) {
                // Hours and minutes come from timeHM, defaulting to 12:00 when the entity gave
                // none.
                val colorLED = state.clockData.colorARGB()
                val timeHM = state.timeHM ?: Pair(12, 0)
                // In 12-hour mode 0 and 12 both show as 12, and 13..23 as 1..11.
                val hours = if (state.clockData.use24HourFormat) timeHM.first else (timeHM.first + 11) % 12 + 1
                val minutes = timeHM.second
                val colonVisible = state.colonVisible
                
                val digitW = 14f
                val digitH = 26f
                val spacing = 4f
                val colonW = 6f
                // Four digits, four gaps and one colon: 14*4 + 4*4 + 6 = 78 units, so startX = -39
                // and startY = -13 centre the row.
                val totalW = digitW * 4 + spacing * 4 + colonW
                val startX = -totalW / 2
                val startY = -digitH / 2
                
                // Separate Z offset for the segment digits
                val zText = -0.010f 
                // Trace from -39: the digits start at -39 and -21, the colon at -3 and the minutes
                // at 7 and 25, ending at 39 for a symmetric row.
                var currX = startX
                // Segment digits are drawn only when showNumbers is off, because the font text in
                // the later pass takes over when it is on.
                if (!state.clockData.showNumbers) {
                    drawDigit(pose, buffer, currX, startY, zText, digitW, digitH, hours / 10, light, colorLED)
                    currX += digitW + spacing
                    drawDigit(pose, buffer, currX, startY, zText, digitW, digitH, hours % 10, light, colorLED)
                    currX += digitW + spacing
                    drawColon(pose, buffer, currX, startY, zText, colonW, digitH, colonVisible, light, colorLED)
                    currX += colonW + spacing
                    drawDigit(pose, buffer, currX, startY, zText, digitW, digitH, minutes / 10, light, colorLED)
                    currX += digitW + spacing
                    drawDigit(pose, buffer, currX, startY, zText, digitW, digitH, minutes % 10, light, colorLED)
                }
            } else {
                // The dot shows for 700 ms out of every 3700 ms, while the millisecond counter
                // modulo 3700 is between 3000 and 3699.
                val cycle = System.currentTimeMillis() % 3700
                if (cycle >= 3000) {
                    val dotSize = 3f
                    // The dot sits at (-48, 24) units, left of centre and below it because the Y
                    // axis is flipped, and is 3 units square with no inset.
                    val dotX = -24f * 2f
                    val dotY = 12f * 2f
                    // Red blinking dot while the screen is off
                    drawQuad(pose, buffer, dotX, dotY, -0.01f, dotSize, dotSize, 0xFFFF2200.toInt(), 0f, 15728880)
                }
            }
        }
        
        if (state.clockData.screenEnabled) {
            // Solid pass for the 60 ring LEDs, skipped entirely when the screen is off.
            collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(WHITE_TEX)) { pose, ledBuffer ->
                val colorARGB = state.clockData.colorARGB()
                
                // Trail color at a third of the brightness
                val rC = (colorARGB shr 16) and 0xFF
                val gC = (colorARGB shr 8) and 0xFF
                val bC = colorARGB and 0xFF
                val colorLED = colorARGB
                // Integer division dims each channel, for example 0xFF00FFFF gives 0, 85, 85 with
                // alpha kept at 0xFF.
                val colorTrail = (0xFF shl 24) or ((rC / 3) shl 16) or ((gC / 3) shl 8) or (bC / 3)
                
                // The LED centres sit on a 42-unit circle, inside the 48.89-unit LCD half-width.
                val radius = 42f
                val ledSize = 2f
                val now = System.currentTimeMillis()
                
                // SYSTEM reads the local clock on every frame, CUSTOM always has second 0, and
                // GAME uses the seconds taken from the level time in extractRenderState.
                val hms = when (state.clockData.timeMode) {
                    TimeMode.SYSTEM -> {
                        val t = LocalTime.now()
                        Triple(t.hour, t.minute, t.second)
                    }
                    TimeMode.CUSTOM -> Triple(state.clockData.customHour, state.clockData.customMinute, 0)
                    TimeMode.GAME -> state.timeHMS ?: Triple(0, 0, 0)
                }
                
                val seconds = hms.third
                
                // In GAME mode the animation changes with the minute, so minute 7 gives mode 3
                // (Breathe); other modes use the stored setting.
                val animMode = if (state.clockData.timeMode == TimeMode.GAME) {
                    hms.second % 4
                } else {
                    state.clockData.animMode
                }
                
                // The head advances 60 LEDs per second, one lap each second, for example 1234 ms
                // gives 74.04 modulo 60 = 14.04.
                val sweepIndex = (now / 1000.0 * 60.0) % 60.0

                // Breathing brightness factor in 0..1
                val breatheAlpha = ((sin(now / 500.0) * 0.5 + 0.5).toFloat())

                // Each LED gets a base colour, dim red for markers and otherwise COLOR_LED_OFF,
                // which the animation mode may then override.
                for (i in 0 until 60) {
                    // Index 0 starts at -90 degrees so the ring begins at the top and runs in
                    // order of increasing angle.
                    val angle = (i * 2.0 * PI) / 60.0 - Math.PI / 2.0
                    val x = (cos(angle) * radius).toFloat()
                    val y = (sin(angle) * radius).toFloat()

                    var color = COLOR_LED_OFF
                    var lgt = light
                    // Markers are LEDs 0, 15, 30 and 45, the four quarter positions.
                    val isMarker = (i % 15 == 0)
                    if (isMarker) color = 0xFF440000.toInt()

                    when (animMode) {
                        0 -> { // Standard
                            // With seconds = 0 only LED 0 lights, and with seconds = 59 all 60
                            // light; CUSTOM mode therefore always shows just LED 0.
                            if (i <= seconds) {
                                color = if (isMarker) COLOR_LED_MARKER else colorLED
                                lgt = 15728880 // Full brightness
                            }
                        }
                        1 -> { // Single
                            // Only the LED that matches the current second is lit, so CUSTOM mode
                            // lights LED 0.
                            if (i == seconds) {
                                color = if (isMarker) COLOR_LED_MARKER else colorLED
                                lgt = 15728880
                            }
                        }
                        2 -> { // Classic Linear
                            // diffIdx is how far this LED lags behind the head, wrapped into
                            // 0..60; with head 2.5 and i = 59 it is -56.5 + 60 = 3.5.
                            var diffIdx = sweepIndex - i 
                            if (diffIdx < 0) diffIdx += 60.0
                            // A lag under 1 is the white head and a lag under 5 is the dim trail;
                            // with head 14.04, LED 14 is the head, LED 10 at 4.04 is trail and LED
                            // 9 at 5.04 stays off.
                            if (diffIdx < 1.0) { 
                                color = if (isMarker) COLOR_LED_MARKER else 0xFFFFFFFF.toInt()
                                lgt = 15728880
                            } else if (diffIdx < 5.0) {
                                color = if (isMarker) 0xFF880000.toInt() else colorTrail
                                lgt = 15728880
                            }
                        }
                        3 -> { // Breathe
                            // Markers stay solid red in this mode, and only the other LEDs fade.
                            if (!isMarker) {
                                // Mix between OFF and the selected color
                                val r1 = (COLOR_LED_OFF shr 16) and 0xFF
                                val g1 = (COLOR_LED_OFF shr 8) and 0xFF
                                val b1 = COLOR_LED_OFF and 0xFF
                                
                                val r2 = (colorLED shr 16) and 0xFF
                                val g2 = (colorLED shr 8) and 0xFF
                                val b2 = colorLED and 0xFF
                                
                                // Linear blend per channel: breatheAlpha 0 gives COLOR_LED_OFF and
                                // 1 gives the chosen colour; sin(now/500) repeats about every 3142
                                // ms.
                                val r = (r1 + (r2 - r1) * breatheAlpha).toInt()
                                val g = (g1 + (g2 - g1) * breatheAlpha).toInt()
                                val b = (b1 + (b2 - b1) * breatheAlpha).toInt()
                                
                                color = (0xFF shl 24) or (r shl 16) or (g shl 8) or b
                                lgt = 15728880
                            } else {
                                color = COLOR_LED_MARKER
                                lgt = 15728880
                            }
                        }
                    }
                    // Each LED is centred on its ring point; drawQuad then shrinks the 2-unit
                    // square by its 0.2 inset.
                    drawQuad(pose, ledBuffer, x - ledSize / 2, y - ledSize / 2, -0.01f, ledSize, ledSize, color, 0.2f, lgt)
                }
            }
            
            // Render Text if Show Numbers is ON OR if it's 12h mode (to show AM/PM)
            if (state.clockData.showNumbers || !state.clockData.use24HourFormat) {
                val timeHM = state.timeHM ?: Pair(12, 0)
                // In 12-hour mode 0 and 12 both show as 12, and 13..23 as 1..11.
                val hours = if (state.clockData.use24HourFormat) timeHM.first else (timeHM.first + 11) % 12 + 1
                val minutes = timeHM.second
                val colorLED = state.clockData.colorARGB()
                
                val digitH = 26f
                val startY = -digitH / 2
                val zText = -0.010f

                // Only show numbers here if the setting is enabled
                if (state.clockData.showNumbers) {
                    val font = Minecraft.getInstance().font
                    // Hours and minutes are zero-padded to two digits, so 7:05 becomes 07:05.
                    val timeStr = String.format("%02d:%02d", hours, minutes)
                    val scaleX = 2.8f
                    val scaleY = 2.8f
                    
                    // A nested pose keeps the text offsets and scale away from the AM/PM block and
                    // the final pop.
                    poseStack.pushPose()
                    poseStack.translate(0.0, 0.0, zText.toDouble())
                    
                    // Centering BOTH horizontally and vertically
                    val tw = font.width(timeStr)
                    val th = font.lineHeight
                    // Offsets are taken before scaling, by half of the width and height after
                    // scaling by 2.8, so the centre of the text lands on the dial centre.
                    val translateX = -(tw.toFloat() * scaleX) / 2f
                    val translateY = -(th.toFloat() * scaleY) / 2f
                    poseStack.translate(translateX.toDouble(), translateY.toDouble(), 0.0)
                    poseStack.scale(scaleX, scaleY, 1.0f)
                    
                    val timeComp = Component.literal(timeStr)
                    val timeText = timeComp.visualOrderText
                    
                    // The text is drawn through the collector with the block light, unlike the
                    // segment quads, which use the fixed full-bright value.
                    collector.submitText(poseStack, 0f, 0f, timeText, false, Font.DisplayMode.NORMAL, colorLED, light, OverlayTexture.NO_OVERLAY, -1)
                    poseStack.popPose()
                }
                
                // AM/PM Display if 12h format is used
                if (!state.clockData.use24HourFormat) {
                    val font = Minecraft.getInstance().font
                    // Read from the raw 0..23 hour, before the 12-hour conversion.
                    val isPM = timeHM.first >= 12
                    // The label follows the 24-hour value, so hour 0 gives AM and hour 12 gives
                    // PM, though both show as 12.
                    val ampmStr = if (isPM) "PM" else "AM"
                    val scale = 0.50f
                    
                    poseStack.pushPose()
                    // Center horizontally, then place it below the digit area
                    val centerX = -(font.width(ampmStr).toFloat() * scale) / 2f
                    
                    // -13 + 26 + 6 = 19 units, just below the bottom edge of the digit box.
                    val bottomY = startY + digitH + 6
                    
                    // The label's z is 0.001 units beyond the text depth, at -0.011.
                    poseStack.translate(centerX.toDouble(), bottomY.toDouble(), (zText - 0.001f).toDouble())
                    poseStack.scale(scale, scale, 1.0f)
                    
                    val ampmComp = Component.literal(ampmStr)
                    val ampmText = ampmComp.visualOrderText
                    collector.submitText(poseStack, 0f, 0f, ampmText, false, Font.DisplayMode.NORMAL, colorLED, light, OverlayTexture.NO_OVERLAY, -1)
                    poseStack.popPose()
                }
            }
        }

        // Balances the pushPose at the start of submit.
        poseStack.popPose()
    }

    /**
     * Draws one seven-segment digit in the box (x, y, w, h) by lighting the segments whose bits
     * are set in DIGIT_SEGMENTS[digit]; digit must be 0..9.
     */
    private fun drawDigit(pose: PoseStack.Pose, buffer: VertexConsumer, x: Float, y: Float, z: Float, w: Float, h: Float, digit: Int, packedLight: Int, colorLED: Int) {
        // The segment thickness is a fifth of the width, 2.8 units for the 14-unit digits used
        // here.
        val thick = w * 0.2f
        
        // Each entry is {x, y, width, height}; the vertical segments are h/2 - 1.5*thick tall so
        // they meet the horizontal bars without overlapping them.
        val segs = arrayOf(
            floatArrayOf(x + thick, y, w - 2*thick, thick), // A (Top)
            floatArrayOf(x + w - thick, y + thick, thick, h/2 - 1.5f*thick), // B (Top Right)
            floatArrayOf(x + w - thick, y + h/2 + 0.5f*thick, thick, h/2 - 1.5f*thick), // C (Bot Right)
            floatArrayOf(x + thick, y + h - thick, w - 2*thick, thick), // D (Bot)
            floatArrayOf(x, y + h/2 + 0.5f*thick, thick, h/2 - 1.5f*thick), // E (Bot Left)
            floatArrayOf(x, y + thick, thick, h/2 - 1.5f*thick), // F (Top Left)
            floatArrayOf(x + thick, y + h/2 - thick/2, w - 2*thick, thick) // G (Middle)
        )

        // Bit i of the mask selects segs[i], so the order of segs must match the bit order of the
        // table.
        val mask = DIGIT_SEGMENTS[digit]
        for (i in 0..6) {
            val isOn = (mask and (1 shl i)) != 0
            if (isOn) {
                val s = segs[i]
                // Segments always use the full-bright value and ignore the block light, so the
                // digits stay readable in the dark.
                drawQuad(pose, buffer, s[0], s[1], z, s[2], s[3], colorLED, 0.2f, 15728880)
            }
        }
    }

    /**
     * Draws nothing when the colon is blinked off; otherwise it draws two dots centred on the
     * colon's column.
     */
    private fun drawColon(pose: PoseStack.Pose, buffer: VertexConsumer, x: Float, y: Float, z: Float, w: Float, h: Float, isOn: Boolean, packedLight: Int, colorLED: Int) {
        if (isOn) {
            // With w = 6 the dots are 1.8 units square, at -3.6 and +1.8 units from the vertical
            // centre, so the pair is symmetric about the centre line.
            val s = w * 0.3f
            val light = 15728880
            drawQuad(pose, buffer, x + w/2 - s/2, y + h/2 - s*2f, z, s, s, colorLED, 0.2f, light)
            drawQuad(pose, buffer, x + w/2 - s/2, y + h/2 + s*1f, z, s, s, colorLED, 0.2f, light)
        }
    }

    /**
     * inset shrinks the quad by that amount on every side. With w = 2 and inset = 0.2, the
     * drawn square is 1.6 wide, which leaves visible gaps between touching segments.
     */
    private fun drawQuad(pose: PoseStack.Pose, buffer: VertexConsumer, x: Float, y: Float, z: Float, w: Float, h: Float, color: Int, inset: Float, light: Int) {
        val dx = x + inset
        val dy = y + inset
        val dw = w - 2 * inset
        val dh = h - 2 * inset
        // A quad whose inset leaves no positive width or height is skipped instead of being drawn
        // inverted.
        if (dw <= 0f || dh <= 0f) return

        // The packed ARGB is split into 0..1 floats, so alpha is honoured in the translucent pass.
        val a = ((color shr 24) and 0xFF) / 255f
        val r = ((color shr 16) and 0xFF) / 255f
        val g = ((color shr 8) and 0xFF) / 255f
        val b = (color and 0xFF) / 255f

        // The vertices run through the four corners in order with UVs spanning 0..1, and the
        // normal faces -Z like the textured layers.
        buffer.addVertex(pose, dx, dy, z).setColor(r, g, b, a).setUv(0.0f, 0.0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
        buffer.addVertex(pose, dx, dy + dh, z).setColor(r, g, b, a).setUv(0f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
        buffer.addVertex(pose, dx + dw, dy + dh, z).setColor(r, g, b, a).setUv(1f, 1f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
        buffer.addVertex(pose, dx + dw, dy, z).setColor(r, g, b, a).setUv(1f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0.0f, 0.0f, -1.0f)
    }
}
