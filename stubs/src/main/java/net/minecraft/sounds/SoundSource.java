// Stand-in for the host: the volume category a sound plays under.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS("block");

    private final String name;

    SoundSource(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
