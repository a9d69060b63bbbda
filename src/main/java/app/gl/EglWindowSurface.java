/*
 * Pairs an EglCore with the EGL window surface it creates for an Android Surface, and records
 * whether this holder should release that Surface.
 */
package app.gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

public class EglWindowSurface {
    public EglCore eglCore;
    public Surface surface;
    public boolean ownsSurface;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;

    public EglWindowSurface(EglCore eglCore, Surface surface
            , boolean releaseSurface) throws Exception {
        this.eglCore = eglCore;
        eglSurface = eglCore.createWindowSurface(surface);
        this.surface = surface;
        ownsSurface = releaseSurface;
    }
}
