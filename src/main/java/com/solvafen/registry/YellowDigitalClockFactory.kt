/*
 * Builds a DigitalClockBlock from the given block properties, so yellow clocks differ only by
 * registration and properties.
 */
package com.solvafen.registry

import com.solvafen.block.DigitalClockBlock
import net.minecraft.world.level.block.state.BlockBehaviour

// ── Yellow ───────────────────────────────────────────────────────────────────
private object YellowDigitalClockFactory : (BlockBehaviour.Properties) -> DigitalClockBlock {
    override fun invoke(p: BlockBehaviour.Properties) = DigitalClockBlock(p)
}
