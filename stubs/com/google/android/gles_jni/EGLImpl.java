// Stands for the device's native EGL10 that javax.microedition.khronos.egl.EGLContext.getEGL() hands out (a plain stand-in, found before android-all's native one on the test classpath, with EGLContextImpl beside it): one display and config, contexts and pbuffer surfaces that hold no pixels; nothing is drawn, GL calls go to android.opengl.GLES20.
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import java.util.concurrent.atomic.AtomicLong;

public class EGLImpl implements EGL10 {
    /** The one display; EGL_NO_DISPLAY is the handle 0. */
    private static final EGLDisplay DISPLAY = new EGLDisplayImpl(1);
    private static final EGLConfig CONFIG = new EGLConfig() {
    };
    /** Handles of the contexts and surfaces made; 0 is EGL_NO_CONTEXT and EGL_NO_SURFACE. */
    private static final AtomicLong HANDLES = new AtomicLong();

    /** A surface of the stand-in: a handle, a size and no pixels. */
    static final class Surface extends EGLSurfaceImpl {
        final int width;
        final int height;

        Surface(int width, int height) {
            super(HANDLES.incrementAndGet());
            this.width = width;
            this.height = height;
        }
    }

    /** What eglMakeCurrent made current on each thread: display, draw surface, read surface, context. */
    private static final ThreadLocal<Object[]> CURRENT = new ThreadLocal<>();
    private int error = EGL_SUCCESS;

    private boolean fail(int code) {
        error = code;
        return false;
    }

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return nativeDisplay == EGL_DEFAULT_DISPLAY ? DISPLAY : EGL_NO_DISPLAY;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        if (majorMinor != null && majorMinor.length >= 2) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    @Override
    public boolean eglTerminate(EGLDisplay display) {
        return display == DISPLAY || fail(EGL_BAD_DISPLAY);
    }

    /** Every request is met by the one config; with no array the count alone is given. */
    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig) {
        // Unlike real EGL, which returns only the configs that match attribList, this stub ignores
        // the list and always offers its one config.
        return eglGetConfigs(display, configs, configSize, numConfig);
    }

    @Override
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        int count = configs == null ? 1 : Math.min(1, configSize);
        if (configs != null && count > 0) configs[0] = CONFIG;
        if (numConfig != null) numConfig[0] = count;
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        if (config != CONFIG) return fail(EGL_BAD_CONFIG);
        // The sizes are fixed at 8 bits per color channel and 0 for every other attribute, where
        // real EGL reports the config's own values, such as its depth size or renderable type.
        value[0] = attribute == EGL_RED_SIZE || attribute == EGL_GREEN_SIZE || attribute == EGL_BLUE_SIZE
                || attribute == EGL_ALPHA_SIZE ? 8 : 0;
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        if (display != DISPLAY || config != CONFIG) {
            error = display != DISPLAY ? EGL_BAD_DISPLAY : EGL_BAD_CONFIG;
            return EGL_NO_CONTEXT;
        }
        // shareContext and attribList, such as the client version, are ignored here, while real
        // EGL honors them.
        return new EGLContextImpl(HANDLES.incrementAndGet());
    }

    @Override
    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return isContext(context) || fail(EGL_BAD_CONTEXT);
    }

    /** A pbuffer of the EGL_WIDTH and EGL_HEIGHT that the attribute list names. */
    @Override
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList) {
        if (display != DISPLAY || config != CONFIG) {
            error = display != DISPLAY ? EGL_BAD_DISPLAY : EGL_BAD_CONFIG;
            return EGL_NO_SURFACE;
        }
        int width = 0, height = 0;
        for (int i = 0; attribList != null && i + 1 < attribList.length && attribList[i] != EGL_NONE; i += 2) {
            if (attribList[i] == EGL_WIDTH) width = attribList[i + 1];
            if (attribList[i] == EGL_HEIGHT) height = attribList[i + 1];
        }
        return new Surface(width, height);
    }

    @Override
    public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        // The native window is ignored and a 0 by 0 pbuffer is made in its place, where real EGL
        // makes a surface on that window.
        return eglCreatePbufferSurface(display, config, null);
    }

    @Override
    public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList) {
        return eglCreatePbufferSurface(display, config, null);
    }

    @Override
    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return surface instanceof Surface || fail(EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) {
        if (!(surface instanceof Surface)) return fail(EGL_BAD_SURFACE);
        value[0] = attribute == EGL_WIDTH ? ((Surface) surface).width : attribute == EGL_HEIGHT ? ((Surface) surface).height : 0;
        return true;
    }

    /** Makes the surfaces and context current on this thread; all NO_* releases them. */
    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        if (EGL_NO_CONTEXT.equals(context) && EGL_NO_SURFACE.equals(draw) && EGL_NO_SURFACE.equals(read)) {
            CURRENT.remove();
            return true;
        }
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        if (!isContext(context)) return fail(EGL_BAD_CONTEXT);
        if (!(draw instanceof Surface) || !(read instanceof Surface)) return fail(EGL_BAD_SURFACE);
        CURRENT.set(new Object[]{display, draw, read, context});
        return true;
    }

    private static boolean isContext(EGLContext context) {
        return context instanceof EGLContextImpl && !EGL_NO_CONTEXT.equals(context);
    }

    /** What is current on this thread at index, or the given NO_* value. */
    private Object current(int index, Object none) {
        Object[] current = CURRENT.get();
        return current == null ? none : current[index];
    }

    @Override
    public EGLContext eglGetCurrentContext() {
        return (EGLContext) current(3, EGL_NO_CONTEXT);
    }

    @Override
    public EGLDisplay eglGetCurrentDisplay() {
        return (EGLDisplay) current(0, EGL_NO_DISPLAY);
    }

    @Override
    public EGLSurface eglGetCurrentSurface(int readDraw) {
        return (EGLSurface) current(readDraw == EGL_READ ? 2 : 1, EGL_NO_SURFACE);
    }

    @Override
    public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) {
        if (!isContext(context)) return fail(EGL_BAD_CONTEXT);
        value[0] = 0;
        return true;
    }

    @Override
    public String eglQueryString(EGLDisplay display, int name) {
        // Real EGL also names the vendor, the extensions and the client APIs; this stub gives an
        // empty string for those.
        return name == EGL_VERSION ? "1.4" : "";
    }

    @Override
    public int eglGetError() {
        // The error is kept per instance here, not per thread as in EGL.
        int last = error;
        error = EGL_SUCCESS;
        return last;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        return surface instanceof Surface || fail(EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap) {
        return surface instanceof Surface || fail(EGL_BAD_SURFACE);
    }

    @Override
    public boolean eglReleaseThread() {
        CURRENT.remove();
        return true;
    }

    @Override
    public boolean eglWaitGL() {
        return true;
    }

    @Override
    public boolean eglWaitNative(int engine, Object bindTarget) {
        return true;
    }
}
