// Stand-in for the host: a sound to play, with its event and position.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public interface SoundInstance {
    SoundEvent getSound();

    double getX();

    double getY();

    double getZ();

    boolean isRelative();

    default Identifier getLocation() {
        return getSound().location();
    }
}
