// Stand-in for the host: the camera's state for one frame of world drawing.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}
