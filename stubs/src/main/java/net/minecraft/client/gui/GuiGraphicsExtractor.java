// Stand-in for the host: GUI drawing that records each filled rectangle and text in screen coordinates after its pose.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(64);
    private final List<Fill> fills = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();

    public Matrix3x2fStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f());
        Vector2f b = pose.transformPosition(x2, y2, new Vector2f());
        fills.add(new Fill(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y), color));
    }

    /**
     * The font and dropShadow are ignored here; only the text, its posed position and its colour
     * are recorded.
     */
    public void text(Font font, String text, int x, int y, int color, boolean dropShadow) {
        Vector2f p = pose.transformPosition(x, y, new Vector2f());
        texts.add(new Text(text, p.x, p.y, color));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public List<Fill> fills() {
        return Collections.unmodifiableList(fills);
    }

    public List<Text> texts() {
        return Collections.unmodifiableList(texts);
    }

    public record Fill(float x1, float y1, float x2, float y2, int color) {
    }

    public record Text(String text, float x, float y, int color) {
    }
}
