// Stand-in for the vavcomposition library's export video renderer: the members the app reaches only.
package com.prilaren.vavcomposition.export;

import android.graphics.SurfaceTexture;
import android.view.Surface;

/**
 * Renders the decoded video of an export: the decoder writes into frameSurface, whose
 * SurfaceTexture is built (by the app's UiUpdateTask kind 18) on texture.
 */
public class VideoRenderer {

    public Texture texture = new Texture();
    public FrameSurface frameSurface = new FrameSurface();

    /** The GL texture name frames land in. */
    public static class Texture {
        public int id;

        public int id() {
            return id;
        }
    }

    /** The decoder's output: a Surface over a SurfaceTexture that reports to frameListener. */
    public static class FrameSurface {
        public SurfaceTexture surfaceTexture;
        public Surface surface;
        public SurfaceTexture.OnFrameAvailableListener frameListener;
    }
}
