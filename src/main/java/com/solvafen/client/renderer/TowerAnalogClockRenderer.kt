package com.solvafen.client.renderer

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider

/**
 * The tower clock face: the large analog dial (2.8 blocks across), which covers the three-block
 * wall of the clock tower it is placed on. Wall, floor and ceiling mounting work as for the
 * analog clock.
 */
class TowerAnalogClockRenderer(ctx: BlockEntityRendererProvider.Context) : NormalAnalogClockRenderer(ctx)
