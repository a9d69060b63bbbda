package app.egl;

import android.opengl.EGLSurface;

import app.gl.EglCore;

/**
 * An EGL surface together with the core that made it, so a task on another thread can make it
 * current and destroy it.
 */
public class EglSurfaceHolder {
    public EglCore eglCore;
    public EGLSurface surface;
}
