package com.solvafen.registry

import com.solvafen.block.PinkDeskClockBlock

// ── Yellow ───────────────────────────────────────────────────────────────────
private object YellowDeskClockFactory : (net.minecraft.world.level.block.state.BlockBehaviour.Properties) -> PinkDeskClockBlock {
    /**
     * The yellow desk clock reuses PinkDeskClockBlock, so it behaves exactly like that class; only
     * the supplied properties differ.
     */
    override fun invoke(p: net.minecraft.world.level.block.state.BlockBehaviour.Properties) = PinkDeskClockBlock(p)
}
