/*
 * Connects a camera's preview stream to a GPU image renderer by giving the renderer a new
 * texture-backed SurfaceTexture and starting the preview into it.
 */
package app.gpu;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;

import com.velnoza.enhancefox.gpuimage.GpuImageRenderer;

import java.io.IOException;

public class CameraPreviewStarter implements Runnable {
    public final GpuImageRenderer renderer;
    public final Camera camera;

    public CameraPreviewStarter(GpuImageRenderer renderer, Camera camera) {
        this.renderer = renderer;
        this.camera = camera;
    }

    /**
     * Must run on a thread with a current GL context, because glGenTextures needs one to hand out
     * a valid texture name. The texture target is set before the preview starts so frames go to it
     * from the start. The renderer also receives each preview frame through the preview callback.
     * If setPreviewTexture throws an IOException, the stack trace is printed and the preview is
     * not started.
     */
    @Override
    public void run() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GpuImageRenderer gpuImageRenderer = this.renderer;
        gpuImageRenderer.surfaceTexture = new SurfaceTexture(textures[0]);
        try {
            this.camera.setPreviewTexture(this.renderer.surfaceTexture);
            this.camera.setPreviewCallback(this.renderer);
            this.camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
