package com.solvafen.registry

import com.solvafen.block.TwinBellClockBlock

// ── Yellow ───────────────────────────────────────────────────────────────────
private object YellowTwinBellClockFactory : (net.minecraft.world.level.block.state.BlockBehaviour.Properties) -> TwinBellClockBlock {
    /**
     * Creates a TwinBellClockBlock from the properties unchanged; the object is stateless, so
     * calling it repeatedly yields independent blocks.
     */
    override fun invoke(p: net.minecraft.world.level.block.state.BlockBehaviour.Properties) = TwinBellClockBlock(p)
}
