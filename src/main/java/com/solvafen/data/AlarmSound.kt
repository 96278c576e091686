/*
 * Lists the alarm sounds with their saved id and button label; fromId returns BEEP_CLASSIC for any
 * id that matches no entry.
 */
package com.solvafen.data

enum class AlarmSound(val id: String, val displayName: String) {
    BEEP_CLASSIC("beep_classic", "Classic Beep"),
    BEEP_DOUBLE("beep_double", "Double Beep"),
    BEEP_ASCENDING("beep_ascending", "Ascending Beep");

    companion object {
        fun fromId(id: String): AlarmSound =
            entries.find { it.id == id } ?: BEEP_CLASSIC
    }
}
