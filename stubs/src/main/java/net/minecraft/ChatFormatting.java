// Stand-in for the host: text formatting codes with their colour.
package net.minecraft;

public enum ChatFormatting {
    GRAY('7', 0xAAAAAA);

    private final char code;
    private final Integer color;

    ChatFormatting(char code, Integer color) {
        this.code = code;
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
