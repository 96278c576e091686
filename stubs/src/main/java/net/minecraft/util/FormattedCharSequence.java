// Stand-in for the host: a component's text prepared for drawing.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
