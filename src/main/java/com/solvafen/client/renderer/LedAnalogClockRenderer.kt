package com.solvafen.client.renderer

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider

/**
 * The one-block LED analog clock and its white variant: the large LED dial drawn at 0.5 scale
 * instead of 0.85, so the dial is 0.9 block across.
 */
class LedAnalogClockRenderer(ctx: BlockEntityRendererProvider.Context) : LargeLedAnalogClockRenderer(ctx, 0.5f)
