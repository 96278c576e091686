// Stand-in for the host: key codes and input kinds used to describe a key binding.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final int KEY_R = 82;
    public static final int KEY_BACKSPACE = 259;

    private InputConstants() {
    }

    public enum Type {
        KEYSYM;

        public Key getOrCreate(int value) {
            return new Key(value);
        }
    }

    public record Key(int value) {
        public int getValue() {
            return value;
        }
    }
}
