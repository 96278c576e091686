/*
 * Places the given block as a plain BlockItem and overrides none of its behaviour.
 */
package com.solvafen.item

import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.Item
import net.minecraft.world.level.block.Block

class TwinBellClockBlockItem(block: Block, properties: Properties) : BlockItem(block, properties)
