package com.solvafen

import com.solvafen.data.ClockData
import net.minecraft.core.BlockPos

/**
 * Hook for opening the clock screen; null until client code assigns it.
 */
object ClientHelper {
    var openClockScreen: ((BlockPos, ClockData) -> Unit)? = null
}
