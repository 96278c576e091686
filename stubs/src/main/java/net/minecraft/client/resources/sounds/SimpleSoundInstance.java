// Stand-in for the host: a plain sound instance, such as a user-interface sound heard at the listener.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;

public record SimpleSoundInstance(SoundEvent sound, double x, double y, double z, boolean relative) implements SoundInstance {
    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        // Pitch and volume are ignored here, unlike the game's instance, which keeps both.
        return new SimpleSoundInstance(sound, 0.0, 0.0, 0.0, true);
    }

    @Override
    public SoundEvent getSound() {
        return sound;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public boolean isRelative() {
        return relative;
    }
}
