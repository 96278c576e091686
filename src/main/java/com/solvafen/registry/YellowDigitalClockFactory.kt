package com.solvafen.registry

import com.solvafen.block.DigitalClockBlock

// ── Yellow ───────────────────────────────────────────────────────────────────
private object YellowDigitalClockFactory : (net.minecraft.world.level.block.state.BlockBehaviour.Properties) -> DigitalClockBlock {
    /**
     * Yellow digital clock shares DigitalClockBlock with the other colours; anything
     * yellow-specific must arrive through the properties argument.
     */
    override fun invoke(p: net.minecraft.world.level.block.state.BlockBehaviour.Properties) = DigitalClockBlock(p)
}
