/*
 * Builds a TwinBellClockBlock from the given block properties, so yellow clocks differ only by
 * registration and properties.
 */
package com.solvafen.registry

import com.solvafen.block.TwinBellClockBlock
import net.minecraft.world.level.block.state.BlockBehaviour

// ── Yellow ───────────────────────────────────────────────────────────────────
private object YellowTwinBellClockFactory : (BlockBehaviour.Properties) -> TwinBellClockBlock {
    override fun invoke(p: BlockBehaviour.Properties) = TwinBellClockBlock(p)
}
