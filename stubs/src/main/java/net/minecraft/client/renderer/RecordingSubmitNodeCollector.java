// Stand-in for the host: a SubmitNodeCollector that records each submitted vertex (posed position, colour, light) and text (with its posed origin).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Vector3f;

public class RecordingSubmitNodeCollector implements SubmitNodeCollector {
    private final List<Geometry> geometries = new ArrayList<>();
    private final List<Text> texts = new ArrayList<>();

    @Override
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        VertexRecorder recorder = new VertexRecorder();
        renderer.render(poseStack.last().copy(), recorder);
        geometries.add(new Geometry(renderType, recorder.finish()));
    }

    @Override
    public void submitText(PoseStack poseStack, float x, float y, FormattedCharSequence text, boolean dropShadow,
                           Font.DisplayMode displayMode, int color, int lightCoords, int overlayCoords, int outlineColor) {
        Vector3f origin = poseStack.last().pose().transformPosition(x, y, 0.0F, new Vector3f());
        texts.add(new Text(text.text(), color, origin.x, origin.y, origin.z));
    }

    public List<Geometry> geometries() {
        return Collections.unmodifiableList(geometries);
    }

    public List<Vertex> vertices() {
        List<Vertex> all = new ArrayList<>();
        for (Geometry geometry : geometries) {
            all.addAll(geometry.vertices());
        }
        return all;
    }

    public List<Text> texts() {
        return Collections.unmodifiableList(texts);
    }

    public record Vertex(float x, float y, float z, int color, int light, float normalX, float normalY, float normalZ) {
    }

    public record Geometry(RenderType renderType, List<Vertex> vertices) {
    }

    public record Text(String text, int color, float x, float y, float z) {
    }

    private static final class VertexRecorder implements VertexConsumer {
        private final List<Vertex> done = new ArrayList<>();
        private boolean building;
        private float x, y, z, nx, ny, nz;
        private int color, light;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            // The previous vertex is stored only when the next one begins or finish runs.
            flush();
            building = true;
            this.x = x;
            this.y = y;
            this.z = z;
            // Each vertex starts white and unlit, with a zero normal, until its setters run.
            color = 0xFFFFFFFF;
            light = 0;
            nx = 0.0F;
            ny = 0.0F;
            nz = 0.0F;
            return this;
        }

        @Override
        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            color = (alpha & 0xFF) << 24 | (red & 0xFF) << 16 | (green & 0xFF) << 8 | (blue & 0xFF);
            return this;
        }

        /**
         * UV and overlay are dropped; only position, colour, light and normal are kept.
         */
        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setOverlay(int overlayCoords) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int lightCoords) {
            light = lightCoords;
            return this;
        }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) {
            nx = x;
            ny = y;
            nz = z;
            return this;
        }

        private void flush() {
            if (building) {
                done.add(new Vertex(x, y, z, color, light, nx, ny, nz));
                building = false;
            }
        }

        List<Vertex> finish() {
            flush();
            return List.copyOf(done);
        }
    }
}
