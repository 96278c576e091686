// Stand-in for the host: the client's shared render output, a recording collector that drawing code submits to.
package net.minecraft.client.renderer;

public class RenderBuffers {
    private final RecordingSubmitNodeCollector bufferSource = new RecordingSubmitNodeCollector();

    public RecordingSubmitNodeCollector bufferSource() {
        return bufferSource;
    }
}
