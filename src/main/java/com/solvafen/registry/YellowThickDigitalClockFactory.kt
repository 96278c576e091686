/*
 * Builds a ThickDigitalClockBlock from the given block properties, so yellow clocks differ only by
 * registration and properties.
 */
package com.solvafen.registry

import com.solvafen.block.ThickDigitalClockBlock
import net.minecraft.world.level.block.state.BlockBehaviour

// ── Yellow ───────────────────────────────────────────────────────────────────
private object YellowThickDigitalClockFactory : (BlockBehaviour.Properties) -> ThickDigitalClockBlock {
    override fun invoke(p: BlockBehaviour.Properties) = ThickDigitalClockBlock(p)
}
