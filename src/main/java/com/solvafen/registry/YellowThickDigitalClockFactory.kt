package com.solvafen.registry

import com.solvafen.block.ThickDigitalClockBlock

// ── Yellow ───────────────────────────────────────────────────────────────────
private object YellowThickDigitalClockFactory : (net.minecraft.world.level.block.state.BlockBehaviour.Properties) -> ThickDigitalClockBlock {
    /**
     * Wraps ThickDigitalClockBlock construction; nothing here changes colour, so the yellow look
     * depends on properties or assets outside this factory.
     */
    override fun invoke(p: net.minecraft.world.level.block.state.BlockBehaviour.Properties) = ThickDigitalClockBlock(p)
}
