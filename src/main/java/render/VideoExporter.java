package render;

import android.view.Surface;

import app.gl.EglCore;
import app.gl.EglWindowSurface;

/**
 * The encoder's input surface as an EGL window surface that export passes draw into.
 */
public class VideoExporter extends EglWindowSurface {

    public VideoExporter(EglCore eglCore, Surface surface, boolean releaseSurface) throws Exception {
        super(eglCore, surface, releaseSurface);
    }

    public void makeCurrent() {
        eglCore.makeCurrent(eglSurface);
    }
}
