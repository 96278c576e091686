// Stand-in for the host: holder of the block-breaking (crumbling) overlay passed to block entity renderers.
package net.minecraft.client.renderer.feature;

public class ModelFeatureRenderer {
    public record CrumblingOverlay() {
    }
}
