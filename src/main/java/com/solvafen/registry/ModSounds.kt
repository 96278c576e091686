/*
 * Registers three alarm beep sound events in the digitalclock namespace through one deferred
 * register. Each holder resolves only after register has attached that register to the mod event
 * bus.
 */
package com.solvafen.registry

import net.minecraft.core.registries.Registries
import net.minecraft.resources.Identifier
import net.minecraft.sounds.SoundEvent
import net.neoforged.bus.api.IEventBus
import net.neoforged.neoforge.registries.DeferredHolder
import net.neoforged.neoforge.registries.DeferredRegister

object ModSounds {
    val SOUNDS = DeferredRegister.create(Registries.SOUND_EVENT, "digitalclock")

    val ALARM_BEEP_CLASSIC: DeferredHolder<SoundEvent, SoundEvent> = registerSound("alarm.beep_classic")
    val ALARM_BEEP_DOUBLE: DeferredHolder<SoundEvent, SoundEvent> = registerSound("alarm.beep_double")
    val ALARM_BEEP_ASCENDING: DeferredHolder<SoundEvent, SoundEvent> = registerSound("alarm.beep_ascending")

    /**
     * The same name serves as the registry path and the identifier path, so "alarm.beep_classic"
     * becomes digitalclock:alarm.beep_classic.
     */
    private fun registerSound(name: String): DeferredHolder<SoundEvent, SoundEvent> {
        return SOUNDS.register(name) { ->
            val loc = Identifier.fromNamespaceAndPath("digitalclock", name)
            // A fixed range of 16 means the audible distance does not grow with the sound's
            // volume.
            SoundEvent.createFixedRangeEvent(loc, 16.0f)
        }
    }

    fun register(modBus: IEventBus) {
        SOUNDS.register(modBus)
    }
}
