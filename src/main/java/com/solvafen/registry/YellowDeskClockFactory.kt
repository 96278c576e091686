/*
 * Builds a PinkDeskClockBlock from the given block properties, so this yellow factory yields the
 * same class as the pink one.
 */
package com.solvafen.registry

import com.solvafen.block.PinkDeskClockBlock
import net.minecraft.world.level.block.state.BlockBehaviour

// ── Yellow ───────────────────────────────────────────────────────────────────
private object YellowDeskClockFactory : (BlockBehaviour.Properties) -> PinkDeskClockBlock {
    override fun invoke(p: BlockBehaviour.Properties) = PinkDeskClockBlock(p)
}
