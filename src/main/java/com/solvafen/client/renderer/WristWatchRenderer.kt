package com.solvafen.client.renderer

import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.data.ClockData
import com.solvafen.data.TimeMode
import com.solvafen.inventory.WatchAccess
import com.solvafen.registry.ModItems
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.blaze3d.vertex.VertexConsumer
import com.mojang.math.Axis
import java.time.LocalTime
import net.minecraft.client.renderer.SubmitNodeCollector
import net.minecraft.client.renderer.rendertype.RenderTypes
import net.minecraft.client.renderer.texture.OverlayTexture
import net.minecraft.core.component.DataComponents
import net.minecraft.resources.Identifier
import net.minecraft.world.entity.player.Player

/**
 * Box and pixel-digit drawing shared with the watch stand and the pendulum, and the watch drawn on
 * the first-person arm.
 */
object WristWatchRenderer {
    private val WHITE_TEX = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/white.png")
    /**
     * One model pixel; the arm offsets and box sizes below are counted in it.
     */
    private const val PX = 1f / 16f

    // Same masks and bit order as the clock renderers: top, upper right, lower right, bottom,
    // lower left, upper left, middle.
    private val DIGIT_SEGMENTS = intArrayOf(
        0b0111111, 0b0000110, 0b1011011, 0b1001111, 0b1100110,
        0b1101101, 0b1111101, 0b0000111, 0b1111111, 0b1101111
    )

    // Each segment as x, y, width, height in cells of a 3 x 5 grid, one cell thick.
    private val SEGMENT_CELLS = arrayOf(
        intArrayOf(0, 0, 3, 1), intArrayOf(2, 0, 1, 3), intArrayOf(2, 2, 1, 3), intArrayOf(0, 4, 3, 1),
        intArrayOf(0, 2, 1, 3), intArrayOf(0, 0, 1, 3), intArrayOf(0, 2, 3, 1)
    )

    /**
     * Box between the corners (x1, y1, z1) and (x2, y2, z2), each coordinate of the first corner
     * the smaller. Faces and winding follow the digital clock's box: front (-z), back, bottom,
     * top, left, right.
     */
    fun drawBox(
        pose: PoseStack.Pose, buffer: VertexConsumer,
        x1: Float, y1: Float, z1: Float, x2: Float, y2: Float, z2: Float,
        color: Int, light: Int
    ) {
        face(pose, buffer, color, light, 0f, 0f, -1f, x1, y1, z1, x1, y2, z1, x2, y2, z1, x2, y1, z1)
        face(pose, buffer, color, light, 0f, 0f, 1f, x2, y1, z2, x2, y2, z2, x1, y2, z2, x1, y1, z2)
        face(pose, buffer, color, light, 0f, -1f, 0f, x1, y1, z2, x1, y1, z1, x2, y1, z1, x2, y1, z2)
        face(pose, buffer, color, light, 0f, 1f, 0f, x1, y2, z1, x1, y2, z2, x2, y2, z2, x2, y2, z1)
        face(pose, buffer, color, light, -1f, 0f, 0f, x1, y1, z2, x1, y2, z2, x1, y2, z1, x1, y1, z1)
        face(pose, buffer, color, light, 1f, 0f, 0f, x2, y1, z1, x2, y2, z1, x2, y2, z2, x2, y1, z2)
    }

    /**
     * Digit 0..9 as pixel-art segments on a 3 x 5 grid filling w x h, top row at y, facing -z,
     * at full brightness.
     */
    fun drawDigit(pose: PoseStack.Pose, buffer: VertexConsumer, x: Float, y: Float, z: Float, w: Float, h: Float, digit: Int, color: Int) {
        val cw = w / 3f
        val ch = h / 5f
        for (i in 0..6) {
            // Bit i picks SEGMENT_CELLS[i], so both tables must keep the same segment order. A
            // digit outside 0..9 fails the table lookup.
            if ((DIGIT_SEGMENTS[digit] and (1 shl i)) != 0) {
                val c = SEGMENT_CELLS[i]
                drawRect(pose, buffer, x + c[0] * cw, y + c[1] * ch, z, c[2] * cw, c[3] * ch, color)
            }
        }
    }

    /**
     * Two square dots, one fifth of h on a side, centred across w on the second and fourth rows.
     */
    fun drawColon(pose: PoseStack.Pose, buffer: VertexConsumer, x: Float, y: Float, z: Float, w: Float, h: Float, color: Int) {
        // With h 5 and w 2 the dots are 1 unit square at y+1 and y+3, starting at x+0.5.
        val d = h / 5f
        drawRect(pose, buffer, x + (w - d) / 2f, y + d, z, d, d, color)
        drawRect(pose, buffer, x + (w - d) / 2f, y + 3f * d, z, d, d, color)
    }

    /**
     * Draws the player's watch on the arm, showing the time from that watch's own settings. The
     * watch is looked for in the worn slot, then the main hand, the off hand and the inventory;
     * without one nothing is drawn. The origin is expected at the right arm's shoulder pivot, the
     * arm running down +y for 12/16 and spanning x -3/16..1/16 and z -2/16..2/16.
     */
    fun renderWatchOnArm(poseStack: PoseStack, bufferSource: Any, packedLight: Int, player: Player) {
        // The caller hands on the event's collector, the one the hand itself is drawn into.
        val collector = bufferSource as? SubmitNodeCollector ?: return
        val watchItem = ModItems.WRIST_WATCH.get()
        // Only the worn slot can be null, when the player lacks WatchAccess; the filter skips that
        // null.
        val stack = (sequenceOf((player as? WatchAccess)?.watchSlot?.getItem(0), player.mainHandItem, player.offhandItem) +
            (0 until player.inventory.containerSize).asSequence().map { player.inventory.getItem(it) })
            .firstOrNull { it != null && !it.isEmpty && it.item == watchItem } ?: return

        // A watch without custom data shows the ClockData defaults.
        val data = ClockData().apply { stack.get(DataComponents.CUSTOM_DATA)?.copyTag()?.let { load(it) } }
        var (hour, minute) = when (data.timeMode) {
            TimeMode.SYSTEM -> LocalTime.now().let { it.hour to it.minute }
            TimeMode.CUSTOM -> data.customHour to data.customMinute
            TimeMode.GAME -> DigitalClockBlockEntity.calculateHM(player.level().overworldClockTime)
        }
        if (!data.use24HourFormat) {
            // This is the same 12-hour rule as on the clocks: hours 0 and 12 both show 12.
            hour %= 12
            if (hour == 0) hour = 12
        }
        val color = data.colorARGB()

        poseStack.pushPose()
        // The wrist, 8/16 down on the +x side of the arm, which the view's end pose turns toward
        // the camera. After the turns local -z points out of that side, local x runs down the arm,
        // local y across it and local z from 0 to 4/16 through it.
        poseStack.translate(PX, 8f * PX, 0f)
        poseStack.mulPose(Axis.YP.rotationDegrees(-90f))
        poseStack.mulPose(Axis.ZP.rotationDegrees(90f))
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(WHITE_TEX)) { pose, buffer ->
            // The strap is a ring just outside the wrist; its end faces lie inside the arm.
            drawBox(pose, buffer, -PX, -2.3f * PX, -0.3f * PX, PX, 2.3f * PX, 4.3f * PX, 0xFF111111.toInt(), packedLight)
            // The case is 3/16 square and sits outside the strap from z -0.8 to -0.3 px, with the
            // dark face 0.05 px in front of it.
            drawBox(pose, buffer, -1.5f * PX, -1.5f * PX, -0.8f * PX, 1.5f * PX, 1.5f * PX, -0.3f * PX, color, packedLight)
            drawBox(pose, buffer, -1.2f * PX, -1.2f * PX, -0.85f * PX, 1.2f * PX, 1.2f * PX, -0.8f * PX, 0xFF050505.toInt(), packedLight)
        }
        // Strap and case are drawn even with the screen off; only the digits depend on
        // screenEnabled.
        if (data.screenEnabled) {
            val digits = intArrayOf(hour / 10, hour % 10, minute / 10, minute % 10)
            // At -0.86 px the digits sit just in front of the dark face at -0.85 px, so the face
            // does not cover them.
            poseStack.translate(0f, 0f, -0.86f * PX)
            // Flipped like the clock faces so +y runs down the row; the 18-unit row is 0.135
            // block wide, inside the 2.4/16 face.
            poseStack.scale(-0.0075f, -0.0075f, 0.0075f)
            collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(WHITE_TEX)) { pose, buffer ->
                // The watch stand's row: 3 x 5 digits 1 apart with a 2-wide colon, from -9 to 9.
                for (i in 0..3) {
                    // Digits start at -9, -5, 2 and 6; the extra 3 leaves -2..2 free for the colon
                    // at -1..1.
                    drawDigit(pose, buffer, -9f + i * 4f + (if (i > 1) 3f else 0f), -2.5f, 0f, 3f, 5f, digits[i], color)
                }
                drawColon(pose, buffer, -1f, -2.5f, 0f, 2f, 5f, color)
            }
        }
        poseStack.popPose()
    }

    private fun drawRect(pose: PoseStack.Pose, buffer: VertexConsumer, x: Float, y: Float, z: Float, w: Float, h: Float, color: Int) {
        // Every rect uses this one fixed light, which is why the digit helpers take no light
        // argument.
        face(pose, buffer, color, 15728880, 0f, 0f, -1f, x, y, z, x, y + h, z, x + w, y + h, z, x + w, y, z)
    }

    private fun face(pose: PoseStack.Pose, buffer: VertexConsumer, color: Int, light: Int, nx: Float, ny: Float, nz: Float, vararg v: Float) {
        // ushr keeps each byte positive when the top bit is set, as in 0xFF111111.
        val a = (color ushr 24) and 0xFF
        val r = (color ushr 16) and 0xFF
        val g = (color ushr 8) and 0xFF
        val b = color and 0xFF
        // Only the first four corners, twelve floats, are read, so v must hold at least that many.
        for (i in 0 until 12 step 3) {
            buffer.addVertex(pose, v[i], v[i + 1], v[i + 2]).setColor(r, g, b, a).setUv(0f, 0f)
                .setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, nx, ny, nz)
        }
    }
}
