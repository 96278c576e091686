/*
 * Draws a digital HH:MM clock from the system's local time in the top-right corner of the title
 * screen, and lets a left click on it cycle the colour. init hooks two game-bus listeners: one
 * draws the clock after the screen renders, and one advances colorIndex, the only state the two
 * share. Each digit is seven filled rectangles, lit or dimmed by a bitmask from DIGIT_SEGMENTS.
 */
package com.solvafen.client

import java.time.LocalTime
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphicsExtractor
import net.minecraft.client.gui.screens.TitleScreen
import net.neoforged.neoforge.client.event.ScreenEvent
import net.neoforged.neoforge.common.NeoForge

object TitleScreenClock {

    // 7-segment patterns for 0-9 (bit 0 = segment a ... bit 6 = segment g)
    private val DIGIT_SEGMENTS = intArrayOf(
        0x3F, // 0
        0x06, // 1
        0x5B, // 2
        0x4F, // 3
        0x66, // 4
        0x6D, // 5
        0x7D, // 6
        0x07, // 7
        0x7F, // 8
        0x6F  // 9
    )

    /**
     * COLORS and DIM_COLORS share colorIndex, so both must keep the same length and order; each
     * dim entry is the unlit colour for the bright one at that index.
     */
    private val COLORS = intArrayOf(
        0xFF000000.toInt() or (0xFF shl 16), // Red
        0xFF000000.toInt() or (0xFF shl 8),  // Green
        0xFF000000.toInt() or 0xFF,         // Blue
        0xFFFFFF00.toInt(),                 // Yellow
        0xFFFF00FF.toInt(),                 // Magenta
        0xFF00FFFF.toInt(),                 // Cyan
        0xFFFFFFFF.toInt()                  // White
    )

    private val DIM_COLORS = intArrayOf(
        0xFF330000.toInt(),                 // Dim Red
        0xFF003300.toInt(),                 // Dim Green
        0xFF000033.toInt(),                 // Dim Blue
        0xFF333300.toInt(),                 // Dim Yellow
        0xFF330033.toInt(),                 // Dim Magenta
        0xFF003333.toInt(),                 // Dim Cyan
        0xFF333333.toInt()                  // Dim White
    )

    private var colorIndex = 0

    fun init() {
        NeoForge.EVENT_BUS.addListener { event: ScreenEvent.Render.Post ->
            if (event.screen is TitleScreen) {
                renderClock(event.guiGraphics)
            }
        }

        NeoForge.EVENT_BUS.addListener { event: ScreenEvent.MouseButtonPressed.Pre ->
            if (event.screen is TitleScreen && event.button == 0) {
                val mc = Minecraft.getInstance()
                val screenWidth = mc.window.guiScaledWidth
                // The hit box follows the scaled GUI width, with inclusive bounds: a width of 320
                // gives x 235..315 and y 10..40.
                val x = screenWidth - 85 // Clock X position
                val y = 10               // Clock Y position
                val width = 80          // Clock width
                val height = 30         // Clock height

                if (event.mouseX >= x && event.mouseX <= x + width && 
                    event.mouseY >= y && event.mouseY <= y + height) {
                    // Wraps after the last colour, so index 6 goes back to 0.
                    colorIndex = (colorIndex + 1) % COLORS.size
                }
            }
        }
    }

    private fun renderClock(gui: GuiGraphicsExtractor) {
        val now = LocalTime.now()
        val hours = now.hour
        val minutes = now.minute
        
        val mc = Minecraft.getInstance()
        val screenWidth = mc.window.guiScaledWidth
        
        // With a scaled width of 320 the panel spans x 230..315 and y 5..45; the bottom edge is a
        // fixed 45 rather than relative to y.
        val x = screenWidth - 90
        val y = 5
        val color = COLORS[colorIndex]
        val dimColor = DIM_COLORS[colorIndex]

        // Background and border
        val borderColor = 0xFF333333.toInt()
        val bgColor = 0xFF050505.toInt()
        gui.fill(x, y, screenWidth - 5, 45, bgColor) // Background
        gui.fill(x, y, screenWidth - 5, y + 1, borderColor) // Top border
        gui.fill(x, 44, screenWidth - 5, 45, borderColor) // Bottom border
        gui.fill(x, y, x + 1, 45, borderColor) // Left border
        gui.fill(screenWidth - 6, y, screenWidth - 5, 45, borderColor) // Right border

        var currentX = x + 5

        // Draw Hours (Static 7-segment)
        drawDigit(gui, currentX, y + 10, hours / 10, color, dimColor)
        currentX += 16
        drawDigit(gui, currentX, y + 10, hours % 10, color, dimColor)

        currentX += 14

        // Separator
        if (System.currentTimeMillis() % 1000 > 500) {
            gui.fill(currentX + 3, y + 15, currentX + 6, y + 18, color)
            gui.fill(currentX + 3, y + 23, currentX + 6, y + 26, color)
        } else {
            gui.fill(currentX + 3, y + 15, currentX + 6, y + 18, dimColor)
            gui.fill(currentX + 3, y + 23, currentX + 6, y + 26, dimColor)
        }

        currentX += 10

        // Draw Minutes (Static 7-segment)
        drawDigit(gui, currentX, y + 10, minutes / 10, color, dimColor)
        currentX += 16
        drawDigit(gui, currentX, y + 10, minutes % 10, color, dimColor)
    }

    private fun drawDigit(gui: GuiGraphicsExtractor, x: Int, y: Int, digit: Int, color: Int, dimColor: Int) {
        // digit % 10 keeps the table index within 0..9; the callers already pass single hour and
        // minute digits.
        val s = DIGIT_SEGMENTS[digit % 10]
        val thick = 3
        val w = 11
        val h = 10
        
        // Bit n picks segment n's colour, lit when set and dimmed when clear, so unlit segments
        // stay faintly visible.
        val colA = if ((s and 0x01) != 0) color else dimColor
        val colB = if ((s and 0x02) != 0) color else dimColor
        val colC = if ((s and 0x04) != 0) color else dimColor
        val colD = if ((s and 0x08) != 0) color else dimColor
        val colE = if ((s and 0x10) != 0) color else dimColor
        val colF = if ((s and 0x20) != 0) color else dimColor
        val colG = if ((s and 0x40) != 0) color else dimColor

        // Segments a to g
        gui.fill(x + 1, y, x + w - 1, y + thick, colA)
        gui.fill(x + w - thick, y + 1, x + w, y + h, colB)
        gui.fill(x + w - thick, y + h, x + w, y + 2 * h - 1, colC)
        gui.fill(x + 1, y + 2 * h - thick, x + w - 1, y + 2 * h, colD)
        gui.fill(x, y + h, x + thick, y + 2 * h - 1, colE)
        gui.fill(x, y + 1, x + thick, y + h, colF)
        gui.fill(x + 1, y + h - 1, x + w - 1, y + h + thick - 1, colG)
    }
}
