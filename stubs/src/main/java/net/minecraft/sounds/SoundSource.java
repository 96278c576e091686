// Stand-in for the host: the volume category a sound plays under.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS
}
