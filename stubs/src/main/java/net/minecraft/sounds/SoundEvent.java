// Stand-in for the host: a sound named by its identifier, heard to a fixed or volume-based range.
package net.minecraft.sounds;

import java.util.Optional;
import net.minecraft.resources.Identifier;

/**
 * Holds a sound location and optional fixed range; toString drops the range, which the host's
 * record prints.
 */
public final class SoundEvent {
    private final Identifier location;
    private final Optional<Float> fixedRange;

    private SoundEvent(Identifier location, Optional<Float> fixedRange) {
        this.location = location;
        this.fixedRange = fixedRange;
    }

    public static SoundEvent createVariableRangeEvent(Identifier location) {
        return new SoundEvent(location, Optional.empty());
    }

    public static SoundEvent createFixedRangeEvent(Identifier location, float range) {
        return new SoundEvent(location, Optional.of(range));
    }

    public Identifier location() {
        return location;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof SoundEvent other && location.equals(other.location) && fixedRange.equals(other.fixedRange));
    }

    @Override
    public int hashCode() {
        return 31 * location.hashCode() + fixedRange.hashCode();
    }

    @Override
    public String toString() {
        return "SoundEvent[" + location + "]";
    }
}
