/*
 * Draws a wristwatch lying on top of a watch stand, using the item stack the stand holds.
 * extractRenderState copies several values into a ClockRenderState: the stack, the block's
 * horizontal facing, the clock settings read from the stack's custom data, and the hour and minute
 * to show. submit reads only that state. It places and turns the watch over the block and emits
 * the case, face and straps as solid boxes. When an hour and minute are cached, it also emits four
 * digits and a colon as translucent geometry on the face.
 */
package com.solvafen.client.renderer

import com.solvafen.blockentity.DigitalClockBlockEntity
import com.solvafen.blockentity.WatchStandBlockEntity
import com.solvafen.client.renderer.state.ClockRenderState
import com.solvafen.data.ClockData
import com.solvafen.data.TimeMode
import com.mojang.blaze3d.vertex.PoseStack
import com.mojang.math.Axis
import java.time.LocalTime
import net.minecraft.client.renderer.SubmitNodeCollector
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider
import net.minecraft.client.renderer.feature.ModelFeatureRenderer
import net.minecraft.client.renderer.rendertype.RenderTypes
import net.minecraft.client.renderer.state.level.CameraRenderState
import net.minecraft.core.Direction
import net.minecraft.core.component.DataComponents
import net.minecraft.resources.Identifier
import net.minecraft.world.level.block.state.properties.BlockStateProperties
import net.minecraft.world.phys.Vec3

class WatchStandRenderer(context: BlockEntityRendererProvider.Context) :
    BlockEntityRenderer<WatchStandBlockEntity, ClockRenderState> {

    private val WHITE_TEX = Identifier.fromNamespaceAndPath("digitalclock", "textures/block/white.png")

    override fun createRenderState(): ClockRenderState {
        return ClockRenderState()
    }

    override fun extractRenderState(
        entity: WatchStandBlockEntity,
        state: ClockRenderState,
        tickDelta: Float,
        cameraPosition: Vec3,
        overlay: ModelFeatureRenderer.CrumblingOverlay?
    ) {
        super.extractRenderState(entity, state, tickDelta, cameraPosition, overlay)
        // Copying keeps the render state from holding the same stack that the block entity may
        // later change.
        state.watchItemStack = entity.itemStack.copy()
        // Without this property, facing keeps whatever value the state already held.
        if (entity.blockState.hasProperty(BlockStateProperties.HORIZONTAL_FACING)) {
            state.facing = entity.blockState.getValue(BlockStateProperties.HORIZONTAL_FACING)
        }
        
        // For an empty stack, clockData and timeHM are left as they were; submit returns before
        // using them.
        if (!state.watchItemStack.isEmpty) {
            // Decode data to find mode and time
            val cd = ClockData()
            state.watchItemStack.get(DataComponents.CUSTOM_DATA)?.let {
                cd.load(it.copyTag())
            }
            state.clockData = cd

            // Cache time
            state.timeHM = when (cd.timeMode) {
                TimeMode.GAME -> {
                    // With no level, the display falls back to 00:00.
                    entity.level?.let { DigitalClockBlockEntity.calculateHM(it.overworldClockTime) } ?: (0 to 0)
                }
                TimeMode.CUSTOM -> cd.customHour to cd.customMinute
                else -> {
                    val now = LocalTime.now()
                    now.hour to now.minute
                }
            }
        }
    }

    override fun submit(
        state: ClockRenderState,
        poseStack: PoseStack,
        collector: SubmitNodeCollector,
        cameraRenderState: CameraRenderState
    ) {
        if (state.watchItemStack.isEmpty) return

        // Every transform below is undone by the matching popPose at the end of this method.
        poseStack.pushPose()

        // Move to center top
        poseStack.translate(0.5, 12.6 / 16.0, 0.5)

        // Rotate to match the block's facing
        val angle = when (state.facing) {
            // SOUTH needs no turn; each other facing is a multiple of 90 degrees about the
            // vertical axis.
            Direction.NORTH -> 180f
            Direction.EAST -> 90f
            Direction.SOUTH -> 0f
            Direction.WEST -> -90f
            else -> 0f
        }
        poseStack.mulPose(Axis.YP.rotationDegrees(angle))

        // Scales every later size, so the 0.075 case half-width ends up as 0.1125 of a block.
        poseStack.scale(1.5f, 1.5f, 1.5f)

        val light = state.lightCoords

        // displayColor is parsed as hex with alpha forced to opaque, so "FF8800" gives 0xFFFF8800;
        // an unparsable string falls back to dark gray.
        val baseColor = if (state.clockData.displayColor.isNotEmpty()) {
            try { state.clockData.displayColor.toLong(16).toInt() or 0xFF000000.toInt() } catch (e: Exception) { 0xFF444444.toInt() }
        } else {
            0xFF444444.toInt()
        }
        
        // The edge color is each channel times 0.7, truncated: the default gray channel 0x44 (68)
        // becomes 47 (0x2F).
        val rC = ((baseColor shr 16) and 0xFF) * 0.7f
        val gC = ((baseColor shr 8) and 0xFF) * 0.7f
        val bC = (baseColor and 0xFF) * 0.7f
        val edgeColor = 0xFF000000.toInt() or (rC.toInt() shl 16) or (gC.toInt() shl 8) or bC.toInt()

        // wR is the half-width of the square case and faceR the half-width of the face opening, so
        // each border strip is 0.0125 wide.
        val wR = 0.075f
        val watchThick = 0.03125f
        // The border rises 0.0125 above the case top; the dark face stops 1/320 below that.
        val bThick = watchThick + 0.0125f
        val faceR = 0.0625f
        val sW = 0.05f
        val strapZ = 0.10625f
        val strapBottom = -0.15f

        // 1. Watch Body & Face
        collector.submitCustomGeometry(poseStack, RenderTypes.entitySolid(WHITE_TEX)) { pose, buffer ->
            // Main body
            WristWatchRenderer.drawBox(pose, buffer, -wR, 0f, -wR, wR, watchThick, wR, baseColor, light)
            // Border
            WristWatchRenderer.drawBox(pose, buffer, -wR, watchThick, -wR, wR, bThick, -faceR, edgeColor, light)
            WristWatchRenderer.drawBox(pose, buffer, -wR, watchThick, faceR, wR, bThick, wR, edgeColor, light)
            // These two strips fill the x sides between the two z strips, leaving a square opening
            // of half-width faceR for the face.
            WristWatchRenderer.drawBox(pose, buffer, -wR, watchThick, -faceR, -faceR, bThick, faceR, edgeColor, light)
            WristWatchRenderer.drawBox(pose, buffer, faceR, watchThick, -faceR, wR, bThick, faceR, edgeColor, light)
            // Dark Face
            WristWatchRenderer.drawBox(pose, buffer, -faceR, watchThick, -faceR, faceR, bThick - 1f/320f, faceR, 0xFF050505.toInt(), light)

            // 2. Straps
            val strapColor = 0xFF111111.toInt()
            // Front strap
            WristWatchRenderer.drawBox(pose, buffer, -sW, strapBottom, strapZ, sW, 0f, strapZ + 0.0125f, strapColor, light)
            // Back strap
            WristWatchRenderer.drawBox(pose, buffer, -sW, strapBottom, -strapZ - 0.0125f, sW, 0f, -strapZ, strapColor, light)
            // Bottom bridge
            WristWatchRenderer.drawBox(pose, buffer, -sW, strapBottom - 0.0125f, -strapZ - 0.0125f, sW, strapBottom, strapZ + 0.0125f, strapColor, light)
        }

        // 3. Digital Digits (Pixel Art) - Render only if data is present
        state.timeHM?.let { hm ->
            val h1 = hm.first / 10
            // For 9:05 the four digits are 0, 9, 0 and 5.
            val h2 = hm.first % 10
            val m1 = hm.second / 10
            val m2 = hm.second % 10
            
            // When displayColor is set, the digits share the case color; when it is empty or fails
            // to parse, they are bright green.
            val colorLED = if (state.clockData.displayColor.isNotEmpty()) {
                try { state.clockData.displayColor.toLong(16).toInt() or 0xFF000000.toInt() } catch (e: Exception) { 0xFF00FF00.toInt() }
            } else {
                0xFF00FF00.toInt()
            }

            poseStack.pushPose()
            // Move digits ABOVE the face with a tiny offset to avoid Z-fighting
            poseStack.translate(0.0, (bThick + 1f/1600f).toDouble(), 0.0)
            // The two rotations lay the digit drawing plane flat on the face. The 0.002 scale
            // makes one layout unit 0.002 of a block before the outer 1.5 scale.
            poseStack.mulPose(Axis.XP.rotationDegrees(90f))
            poseStack.mulPose(Axis.ZP.rotationDegrees(-90f))
            poseStack.scale(0.002f, 0.002f, 0.002f)

            val dotW = 3f
            val gap = 1f
            val colonW = 2f
            // In layout units, four 3-wide digits and four gaps make 16, and the 2-wide colon
            // brings the total to 18, so startX is -9. Then h1 starts at -9, h2 at -5, the colon
            // at -1, m1 at 2 and m2 at 6, ending at 9.
            val digitsOnlyWidth = dotW * 4 + gap * 4
            val totalWidth = digitsOnlyWidth + colonW
            val startX = -totalWidth / 2f
            // Centers the 5-unit-tall digits vertically around zero.
            val startY = -2.5f 

            collector.submitCustomGeometry(poseStack, RenderTypes.entityTranslucent(WHITE_TEX)) { pose, transBuffer ->
                // Z offset for the digits
                val zOff = -0.6f
                WristWatchRenderer.drawDigit(pose, transBuffer, startX, startY, zOff, dotW, 5f, h1, colorLED)
                WristWatchRenderer.drawDigit(pose, transBuffer, startX + dotW + gap, startY, zOff, dotW, 5f, h2, colorLED)
                WristWatchRenderer.drawColon(pose, transBuffer, startX + dotW * 2 + gap * 2, startY, zOff, colonW, 5f, colorLED)
                WristWatchRenderer.drawDigit(pose, transBuffer, startX + dotW * 2 + colonW + gap * 3, startY, zOff, dotW, 5f, m1, colorLED)
                WristWatchRenderer.drawDigit(pose, transBuffer, startX + dotW * 3 + colonW + gap * 4, startY, zOff, dotW, 5f, m2, colorLED)
            }
            // Restores the face-level pose before the outer pop.
            poseStack.popPose()
        }

        poseStack.popPose()
    }
}
