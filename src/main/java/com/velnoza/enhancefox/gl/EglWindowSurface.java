package com.velnoza.enhancefox.gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

import app.gl.EglCore;

/**
 * EGL window surface.
 *  <p>
 * It's good practice to explicitly release() the surface, preferably from a "finally" block.
 */
public class EglWindowSurface {
    public EglCore glCore;
    public EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    public boolean ownsSurface;
    public Surface surface=null;

    /**
     * Associates an EGL surface with the native window surface.
     * <p>
     * Set releaseSurface to true if you want the Surface to be released when release() is
     * called.  This is convenient, but can interfere with framework classes that expect to
     * manage the Surface themselves (e.g. if you release a SurfaceView's Surface, the
     * surfaceDestroyed() callback won't fire).
     */
    public EglWindowSurface(EglCore glCore, Surface surface, boolean releaseSurface) throws Exception{
        this.glCore = glCore;
        // Throws if creation fails; the remaining fields are set only after it succeeds.
        eglSurface = glCore.createWindowSurface(surface);
        this.surface = surface;
        ownsSurface = releaseSurface;
    }

    /**
     * Makes our EGL context and surface current.
     */
    public void makeCurrent() {
        glCore.makeCurrent(eglSurface);
    }


    /**
     * Releases the EGL surface.  Also releases the Surface that was passed to our
     * constructor if releaseSurface was true.
     */
    public void release() {
        glCore.releaseSurface(eglSurface);
        // Marks this object as released.
        eglSurface = EGL14.EGL_NO_SURFACE;

        if (surface != null) {
            if (ownsSurface) {
                surface.release();
            }
            // Cleared even when the Surface is not owned, so identity checks against it stop
            // matching after release.
            surface = null;
        }
    }

    /**
     * Calls eglSwapBuffers.  Use this to "publish" the current frame.
     */
    public boolean swapBuffers() {
        // A failed swap is only logged; the result is returned to the caller.
        boolean result = glCore.swapBuffers(eglSurface);
        if (!result) {
            Log.d("GLSurface", "WARNING: swapBuffers() failed");
        }
        return result;
    }
}
