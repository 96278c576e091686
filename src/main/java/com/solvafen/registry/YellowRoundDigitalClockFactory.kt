package com.solvafen.registry

import com.solvafen.block.RoundDigitalClockBlock

// ── Yellow ───────────────────────────────────────────────────────────────────
private object YellowRoundDigitalClockFactory : (net.minecraft.world.level.block.state.BlockBehaviour.Properties) -> RoundDigitalClockBlock {
    /**
     * Returns a plain RoundDigitalClockBlock; the object holds no state, so one instance can be
     * passed wherever a properties-to-block function is expected.
     */
    override fun invoke(p: net.minecraft.world.level.block.state.BlockBehaviour.Properties) = RoundDigitalClockBlock(p)
}
