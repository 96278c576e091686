package com.solvafen.client.renderer

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider

/**
 * The desk clock's shape is 10 wide, 6 high and 6 deep, centred, so facing north its front is at
 * z 5/16 (0.1875 before the block centre) and its middle 0.3125 below the block centre. At 0.0075
 * per unit the digit row is about 0.47 by 0.17 block.
 */
class PinkDeskClockRenderer(ctx: BlockEntityRendererProvider.Context) :
    ThickDigitalClockRenderer(ctx, -0.3125, -0.1895, 0.0075f)
