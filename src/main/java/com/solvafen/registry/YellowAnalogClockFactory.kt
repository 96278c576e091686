/*
 * Builds a NormalAnalogClockBlock from the given block properties, so this yellow factory yields
 * that same block class.
 */
package com.solvafen.registry

import com.solvafen.block.NormalAnalogClockBlock
import net.minecraft.world.level.block.state.BlockBehaviour

// ── Yellow ───────────────────────────────────────────────────────────────────
private object YellowAnalogClockFactory : (BlockBehaviour.Properties) -> NormalAnalogClockBlock {
    override fun invoke(p: BlockBehaviour.Properties) = NormalAnalogClockBlock(p)
}
