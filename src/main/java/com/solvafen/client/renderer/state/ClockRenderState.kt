/*
 * Holds the values a clock's block-entity renderer reads, every field mutable with a default so an
 * instance is usable before any field is set.
 */
package com.solvafen.client.renderer.state

import com.solvafen.data.ClockData
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState
import net.minecraft.core.Direction
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.properties.AttachFace

class ClockRenderState : BlockEntityRenderState() {
    var facing: Direction = Direction.NORTH
    var face: AttachFace = AttachFace.WALL
    var floorRotation: Float = 0f
    var clockData: ClockData = ClockData()
    var alarmActive: Boolean = false
    var alarmActiveTicks: Int = 0
    var colonVisible: Boolean = false
    /**
     * timeHM and timeHMS both start null, so any reader has to handle the case where neither has
     * been filled.
     */
    var timeHM: Pair<Int, Int>? = null
    var timeHMS: Triple<Int, Int, Int>? = null
    var isWhiteLcd: Boolean = false
    var isSmall: Boolean = false
    var showSeconds: Boolean = true
    var bodyColor: Int = 0xFFCCCCCC.toInt()
    var isPowered: Boolean = false

    var watchItemStack: ItemStack = ItemStack.EMPTY
    var attachFace: AttachFace = AttachFace.WALL
    var block: Block? = null
}
