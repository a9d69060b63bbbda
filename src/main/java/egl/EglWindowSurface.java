package egl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

import java.util.Objects;

/**
 * An EGL window surface created with core's display and config; core must still hold its display
 * when release() is called.
 */
public class EglWindowSurface {
    public EglCore core;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public Surface surface;
    public boolean ownsSurface;

    /**
     * Associates an EGL surface with the native window surface.
     * <p>
     * Set ownsSurface to true if this object is responsible for releasing the surface when
     * it's done.
     */
    public EglWindowSurface(EglCore core, Surface surface, boolean ownsSurface) throws Exception {
        this.core = core;
        Objects.requireNonNull(core);
        // Fields surface and ownsSurface are set only after the EGL surface is created without
        // error.
        this.createWindowSurface(surface);
        this.surface = surface;
        this.ownsSurface = ownsSurface;
    }

    /**
     * Creates an EGL surface associated with a Surface.
     */
    private void createWindowSurface(Surface surface) throws Exception {
        // A null surface is rejected here, because instanceof is false for null.
        if (!(surface instanceof Surface) && !((Object) surface instanceof SurfaceTexture)) {
            throw new RuntimeException("invalid surface: " + surface);
        }

        final int[] attribList = new int[]{
                EGL14.EGL_NONE
        };
        // The attribute list holds only the terminator, so defaults are used.
        EGLSurface eglSurface = EGL14.eglCreateWindowSurface(this.core.display, this.core.config, surface, attribList, 0);
        this.core.checkError("eglCreateWindowSurface");
        if (eglSurface == null) {
            throw new RuntimeException("surface was null");
        }
        this.eglSurface = eglSurface;
    }

    public void makeCurrent() {
        this.core.makeCurrent(this.eglSurface);
    }

    /**
     * Release the EGL surface.
     */
    public void release() {
        EGL14.eglDestroySurface(this.core.display, this.eglSurface);
        this.eglSurface = EGL14.EGL_NO_SURFACE;
        // surface is cleared after release, so a second call never releases it again.
        if (this.surface != null) {
            if (this.ownsSurface) this.surface.release();
            this.surface = null;
        }
    }
}
