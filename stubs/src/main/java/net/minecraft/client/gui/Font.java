// Stand-in for the host: a text font with a fixed advance per character and a line height of 9.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_ADVANCE = 6;
    public final int lineHeight = 9;

    /**
     * Every character is 6 wide here, while real glyph widths vary.
     */
    public int width(String text) {
        return text.codePointCount(0, text.length()) * CHAR_ADVANCE;
    }

    public enum DisplayMode {
        NORMAL
    }
}
