/*
 * Builds a RoundDigitalClockBlock from the given block properties, so yellow clocks differ only by
 * registration and properties.
 */
package com.solvafen.registry

import com.solvafen.block.RoundDigitalClockBlock
import net.minecraft.world.level.block.state.BlockBehaviour

// ── Yellow ───────────────────────────────────────────────────────────────────
private object YellowRoundDigitalClockFactory : (BlockBehaviour.Properties) -> RoundDigitalClockBlock {
    override fun invoke(p: BlockBehaviour.Properties) = RoundDigitalClockBlock(p)
}
