/*
 * Holds one clock's display, time and alarm settings, round-trips them through an NBT CompoundTag
 * and turns the stored hex color into a packed ARGB int. save writes each field under a fixed key
 * and load reads the same keys back, falling back to the constructor defaults for anything missing
 * or unusable. load changes this instance in place and replaces the alarm list rather than merging
 * into it.
 */
package com.solvafen.data

import net.minecraft.nbt.CompoundTag
import net.minecraft.nbt.ListTag

data class ClockData(
    var displayColor:     String   = "FF3333",
    var timeMode:         TimeMode = TimeMode.GAME,
    var customHour:       Int      = 12,
    var customMinute:     Int      = 0,
    var screenEnabled:    Boolean  = true,
    var showSeconds:      Boolean  = true,
    var showNumbers:      Boolean  = false,
    var alarmGlobalMute:  Boolean  = false,
    /** true = 24-hour format, false = 12-hour format */
    var use24HourFormat:  Boolean  = true,
    /** Animation style index */
    var animMode:         Int      = 0,
    var alarms:           MutableList<AlarmData> = mutableListOf(AlarmData.default(0))
) {
    companion object {
        /**
         * Eight six-digit hex colors in the same form displayColor holds, including the default
         * FF3333.
         */
        val PALETTE = listOf("00FF41", "00BFFF", "FF3333", "FFAA00", "FFFFFF", "CC00FF", "00FFCC", "FF6600")
    }

    fun colorARGB(): Int {
        // Strips a leading #, left-pads and cuts to six digits, so "#F0" becomes "0000F0" and
        // "FF3333AA" becomes "FF3333".
        val hex = displayColor.trimStart('#').padStart(6, '0').take(6)
        return try {
            (0xFF shl 24) or hex.toInt(16)
        } catch (e: NumberFormatException) {
            // Non-hex text falls back to the default color at full alpha.
            0xFFFF3333.toInt()
        }
    }

    fun save(tag: CompoundTag) {
        tag.putString("display_color",     displayColor)
        // Stored by enum name, so renaming a TimeMode constant makes older data load as GAME.
        tag.putString("time_mode",         timeMode.name)
        tag.putInt("custom_hour",          customHour)
        tag.putInt("custom_minute",        customMinute)
        tag.putBoolean("screen_enabled",   screenEnabled)
        tag.putBoolean("show_seconds",     showSeconds)
        tag.putBoolean("show_numbers",     showNumbers)
        tag.putBoolean("alarm_global_mute",alarmGlobalMute)
        tag.putBoolean("use_24_hour_format", use24HourFormat)
        tag.putInt("anim_mode",            animMode)
        val list = ListTag()
        alarms.forEach { list.add(it.save()) }
        tag.put("alarms", list)
    }

    fun load(tag: CompoundTag) {
        val dc = tag.getStringOr("display_color", "FF3333")
        displayColor     = if (dc.isBlank()) "FF3333" else dc
        timeMode         = try { TimeMode.valueOf(tag.getStringOr("time_mode", "GAME")) } catch (_: Exception) { TimeMode.GAME }
        customHour       = tag.getIntOr("custom_hour", 12)
        customMinute     = tag.getIntOr("custom_minute", 0)
        screenEnabled    = tag.getBooleanOr("screen_enabled", true)
        showSeconds      = tag.getBooleanOr("show_seconds", true)
        showNumbers      = tag.getBooleanOr("show_numbers", false)
        alarmGlobalMute  = tag.getBooleanOr("alarm_global_mute", false)
        use24HourFormat  = tag.getBooleanOr("use_24_hour_format", true)
        animMode         = tag.getIntOr("anim_mode", 0)
        val list         = tag.getListOrEmpty("alarms")
        alarms.clear()
        for (i in 0 until list.size) alarms.add(AlarmData.load(list.getCompoundOrEmpty(i)))
        // Keeps at least one alarm even when the saved list is missing or empty.
        if (alarms.isEmpty()) alarms.add(AlarmData.default(0))
    }
}
