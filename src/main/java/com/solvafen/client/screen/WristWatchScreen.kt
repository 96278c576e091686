package com.solvafen.client.screen

import net.minecraft.client.gui.GuiGraphicsExtractor

/**
 * One-pixel border inside the w by h box, with edges at x, x+w-1, y and y+h-1.
 */
private fun GuiGraphicsExtractor.submitOutline(x: Int, y: Int, w: Int, h: Int, color: Int) {
    fill(x, y, x + w, y + 1, color)
    fill(x, y + h - 1, x + w, y + h, color)
    fill(x, y, x + 1, y + h, color)
    fill(x + w - 1, y, x + w, y + h, color)
}
