package com.solvafen.client.renderer

import com.solvafen.client.renderer.state.ClockRenderState
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import net.minecraft.client.renderer.SubmitNodeCollector
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider
import net.minecraft.client.renderer.rendertype.RenderTypes
import net.minecraft.client.renderer.state.level.CameraRenderState
import net.minecraft.core.Direction
import net.minecraft.resources.Identifier

/**
 * Segment digits on the front of a clock whose body is the block model. The inherited extraction
 * fills facing (horizontal blocks share the FACING property), floorRotation, clock data, time,
 * colon and alarm state. faceY and faceZ are the digit row's centre from the block centre with the
 * clock facing north; unitScale is the block size of one layout unit. The defaults fit the thick
 * clock, whose shape facing north is z 8..16 and 12 high: the front is at the block centre and the
 * row, 0.74 by 0.26 block, is centred 6/16 up.
 */
open class ThickDigitalClockRenderer(
    ctx: BlockEntityRendererProvider.Context,
    private val faceY: Double = -0.125,
    private val faceZ: Double = -0.002,
    private val unitScale: Float = 0.012f
) : DigitalClockRenderer(ctx) {

    companion object {
        private val WHITE_TEX: Identifier = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/white.png")
    }

    override fun submit(
        state: ClockRenderState,
        poseStack: PoseStack,
        collector: SubmitNodeCollector,
        cameraRenderState: CameraRenderState
    ) {
        // Until a time is known nothing is drawn; a screen turned off hides the row as well.
        val (h, m) = state.timeHM ?: return
        if (!state.clockData.screenEnabled) return
        // While the alarm sounds the digits blank for 5 ticks of every 10, as on the digital clock.
        if (state.alarmActive && state.alarmActiveTicks % 10 >= 5) return
        // In 12-hour mode 0 becomes 12 and 13..23 become 1..11, so 0:05 shows 12:05 and 15:40
        // shows 03:40 with the leading zero kept.
        var hour = h
        if (!state.clockData.use24HourFormat) {
            hour %= 12
            if (hour == 0) hour = 12
        }
        val digits = intArrayOf(hour / 10, hour % 10, m / 10, m % 10)
        val color = state.clockData.colorARGB()
        val light = state.lightCoords

        poseStack.pushPose()
        // The finally pops the pose even if submitting throws, so the stack stays balanced for
        // later renderers.
        try {
            poseStack.translate(0.5, 0.5, 0.5)
            val rotY = when (state.facing) {
                Direction.EAST -> 270f
                Direction.SOUTH -> 180f
                Direction.WEST -> 90f
                else -> 0f
            }
            // Facing first, then the sneak-use spin about the same vertical axis.
            poseStack.mulPose(Axis.YP.rotationDegrees(rotY))
            poseStack.mulPose(Axis.YP.rotationDegrees(state.floorRotation))
            // The offset comes after the turns, so faceY and faceZ hold in the clock's own
            // north-facing frame whatever the facing.
            poseStack.translate(0.0, faceY, faceZ)
            // Negative X and Y, as on the digital clock, so +y runs down the face and the row
            // reads left to right from the front.
            poseStack.scale(-unitScale, -unitScale, unitScale)
            collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(WHITE_TEX)) { pose, buffer ->
                // The digital clock's layout: four 12 x 22 digits 2.5 apart with a 4-wide colon
                // slot in the middle, 62 units from -31 to 31.
                for (i in 0..3) {
                    // Digits start at -31, -16.5, 4.5 and 19; the extra 6.5 leaves a gap from -4.5
                    // to 4.5 for the colon at -2..2.
                    val x = -31f + i * 14.5f + (if (i > 1) 6.5f else 0f)
                    drawDigit(pose, buffer, x, -11f, -0.05f, 12f, 22f, digits[i], light, color)
                }
                drawColon(pose, buffer, -2f, -11f, -0.05f, 4f, 22f, state.colonVisible, light, color)
            }
        } finally {
            poseStack.popPose()
        }
    }
}
