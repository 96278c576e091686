/*
 * Checks ClockData's loading fallbacks, colour parsing and tick-to-time conversion directly, with
 * no world.
 */
package com.solvafen

import com.solvafen.blockentity.DigitalClockBlockEntity.Companion.calculateHM
import com.solvafen.blockentity.DigitalClockBlockEntity.Companion.calculateHMS
import com.solvafen.data.AlarmData
import com.solvafen.data.AlarmSound
import com.solvafen.data.ClockData
import com.solvafen.data.TimeMode
import net.minecraft.nbt.CompoundTag
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class ClockRulesTest {
    @Test
    fun `loading clock data falls back to one default alarm, GAME mode and the default colour`() {
        val data = ClockData(timeMode = TimeMode.CUSTOM, displayColor = "00FF41")
        data.alarms += AlarmData(1, enabled = true)
        // An empty tag replaces even a longer alarm list with just default alarm 0.
        data.load(CompoundTag())
        assertEquals(listOf(AlarmData.default(0)), data.alarms)
        data.load(CompoundTag().apply { putString("time_mode", "LUNAR"); putString("display_color", " ") })
        assertEquals(TimeMode.GAME to "FF3333", data.timeMode to data.displayColor)
        val alarm = AlarmData.load(CompoundTag().apply { putString("sound", "gong") })
        assertEquals(AlarmSound.BEEP_CLASSIC, alarm.sound)
    }

    @Test
    fun `colour text turns into opaque ARGB, or the default red when it is not hex`() {
        // The '#' is dropped and F80 is read as the number 0xF80, not widened to FF8800; alpha FF
        // is then added.
        assertEquals(0xFF000F80.toInt(), ClockData(displayColor = "#F80").colorARGB())
        assertEquals(0xFFFF3333.toInt(), ClockData(displayColor = "00GG00").colorARGB())
    }

    @Test
    fun `day ticks turn into clock time from 06 00, wrapping negative ticks`() {
        // At 1000 ticks an hour from 06:00, -1 wraps to 23999. That is 23.999 hours on, giving
        // 05:59 plus 56.4 s, cut to 56.
        assertEquals(listOf(6 to 0, 0 to 0, 5 to 59), listOf(0L, 18000L, -1L).map(::calculateHM))
        assertEquals(listOf(Triple(6, 0, 0), Triple(0, 0, 0), Triple(5, 59, 56)), listOf(0L, 18000L, -1L).map(::calculateHMS))
    }
}
