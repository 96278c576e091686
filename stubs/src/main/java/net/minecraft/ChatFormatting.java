// Stand-in for the host: text formatting codes.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only GRAY exists here, unlike the real enum.
     */
    GRAY('7');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
