/*
 * Stores one alarm's settings and converts them to and from a CompoundTag, with the sound saved as
 * its string id.
 */
package com.solvafen.data

import net.minecraft.nbt.CompoundTag

data class AlarmData(
    val id: Int,
    var label: String = "",
    var hour: Int = 6,
    var minute: Int = 0,
    var enabled: Boolean = false,
    var sound: AlarmSound = AlarmSound.BEEP_CLASSIC
) {
    fun save(): CompoundTag {
        val tag = CompoundTag()
        tag.putInt("id", id)
        tag.putString("label", label)
        tag.putInt("hour", hour)
        tag.putInt("minute", minute)
        tag.putBoolean("enabled", enabled)
        tag.putString("sound", sound.id)
        return tag
    }

    companion object {
        /**
         * Missing keys fall back to the constructor defaults, and an unknown sound id becomes
         * BEEP_CLASSIC through AlarmSound.fromId.
         */
        fun load(tag: CompoundTag): AlarmData = AlarmData(
            id = tag.getIntOr("id", 0),
            label = tag.getStringOr("label", ""),
            hour = tag.getIntOr("hour", 6),
            minute = tag.getIntOr("minute", 0),
            enabled = tag.getBooleanOr("enabled", false),
            sound = AlarmSound.fromId(tag.getStringOr("sound", "beep_classic"))
        )

        /**
         * Only id is given, so every other field keeps its constructor default.
         */
        fun default(id: Int): AlarmData = AlarmData(id = id)
    }
}
