package com.solvafen.registry

import com.solvafen.block.NormalAnalogClockBlock

// ── Yellow ───────────────────────────────────────────────────────────────────
private object YellowAnalogClockFactory : (net.minecraft.world.level.block.state.BlockBehaviour.Properties) -> NormalAnalogClockBlock {
    /**
     * Builds the yellow analog clock from the given properties; colour is not applied here, so any
     * tint must come from those properties or resources.
     */
    override fun invoke(p: net.minecraft.world.level.block.state.BlockBehaviour.Properties) = NormalAnalogClockBlock(p)
}
