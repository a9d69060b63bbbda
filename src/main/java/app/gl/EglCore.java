/*
 * Sets up an EGL display and an OpenGL ES context on Android, then creates the window or pbuffer
 * surfaces that draw into it. The constructor initializes the default display and picks an
 * RGBA8888 config through chooseConfig. It tries a GLES3 context when flag bit 2 is set and falls
 * back to GLES2 otherwise. The display, config and context fields it fills are shared by the
 * surface, make-current and swap methods, so those calls only work between construction and
 * release. release unbinds the context, destroys it and terminates the display, and finalize calls
 * release if that was never done.
 */
package app.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;
import android.view.Surface;

import log.AssetFiles;

import static android.opengl.EGL14.*;
import static android.opengl.EGLExt.EGL_OPENGL_ES3_BIT_KHR;
import static android.opengl.EGLExt.EGL_RECORDABLE_ANDROID;

public final class EglCore {

    public EGLDisplay display = EGL_NO_DISPLAY;
    public EGLContext context = EGL_NO_CONTEXT;
    public EGLConfig config = null;

    public EglCore(
            EGLContext share
            , int flags) {
        if (display != EGL_NO_DISPLAY) {
            throw new RuntimeException("EGL already set up");
        }
        // Contexts share with the given context, or with none when it is null.
        final EGLContext shareContext = share != null ? share : EGL_NO_CONTEXT;
        display = EGL14.eglGetDisplay(EGL_DEFAULT_DISPLAY);

        if (display == EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }
        final int[] version = new int[2];
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            display = null;
            throw new RuntimeException("unable to initialize EGL14");
        }
        // flag bit 2: try a GLES3 context first
        final boolean isGles3 = (flags & 2) != 0;
        // GLES3 attempt: a missing config, or any EGL error after eglCreateContext, leaves context
        // as EGL_NO_CONTEXT, and that makes the GLES2 block below run.
        if (isGles3) {
            final EGLConfig config = chooseConfig(flags, 3);
            if (config != null) {
                final int[] version3Attribs = {
                        EGL_CONTEXT_CLIENT_VERSION, 3,
                        EGL14.EGL_NONE
                };
                final EGLContext context = EGL14.eglCreateContext(display
                        , config, shareContext, version3Attribs, 0);
                if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                    this.config = config;
                    this.context = context;
                }
            }
        }

        // Reached when bit 2 is clear or the GLES3 attempt failed. Here a missing config throws,
        // while a context error only throws through checkEglError when AssetFiles.DEBUG is set.
        if (this.context == EGL_NO_CONTEXT) {
            final EGLConfig config = chooseConfig(flags, 2);
            if (config == null) {
                throw new RuntimeException("Unable to find a suitable EGLConfig");
            }
            final int version2Attribs[] = {
                    EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL14.EGL_NONE
            };
            final EGLContext context = EGL14.eglCreateContext(display
                    , config, shareContext, version2Attribs, 0);

            checkEglError("eglCreateContext");
            this.config = config;
            this.context = context;
        }
        // Reads back the client version of the context actually made, for example 3 when the GLES3
        // path succeeded and 2 after a fallback.
        final int[] values = new int[1];
        EGL14.eglQueryContext(display, context, EGL_CONTEXT_CLIENT_VERSION
                , values, 0);

        Log.d("GLCore", "EGLContext created, client version " + values[0]);
    }

    /**
     * eglGetError reports and clears the last error on this thread; outside debug builds the error
     * is only consumed, not raised.
     */
    public final void checkEglError(final String msg) {
        final int error = EGL14.eglGetError();
        if (error != EGL14.EGL_SUCCESS) {
            if (AssetFiles.DEBUG) {
                throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
            }
        }
    }

    /**
     * Accepts an Android Surface or SurfaceTexture; anything else, including null, throws before
     * EGL is called. It uses the config chosen in the constructor.
     */
    public EGLSurface createWindowSurface(final Object surface) {
        if (!(surface instanceof Surface) && !(surface instanceof SurfaceTexture)) {
            throw new RuntimeException("invalid surface: " + surface);
        }

        final int[] surfaceAttribs = {
                EGL_NONE
        };
        final EGLSurface result = EGL14.eglCreateWindowSurface(display, config, surface
                , surfaceAttribs, 0);
        checkEglError("eglCreateWindowSurface");
        if (result == null) {
            throw new RuntimeException("surface was null");
        }
        return result;
    }

    /**
     * Asks EGL for at most one config with 8 bits per RGBA channel that can render the given GLES
     * version, and returns null when eglChooseConfig reports failure.
     */
    public final EGLConfig chooseConfig(final int flags
            , final int version) {
        EGLConfig result = null;
        // The EGL_NONE, 0 pair at indices 10 and 11 of this 13-entry list is a slot: left alone it
        // ends the list, and flag bit 1 overwrites it below.
        final int[] attribList = {
                EGL_RED_SIZE, 8,
                EGL_GREEN_SIZE, 8,
                EGL_BLUE_SIZE, 8,
                EGL_ALPHA_SIZE, 8,
                EGL_RENDERABLE_TYPE, (version >= 3 ? EGL_OPENGL_ES3_BIT_KHR | EGL_OPENGL_ES2_BIT : EGL_OPENGL_ES2_BIT),
                EGL_NONE, 0,
                EGL14.EGL_NONE
        };
        // For flags 1 or 3, indices 10 and 11 become EGL_RECORDABLE_ANDROID, 1, and the list then
        // ends at the final EGL_NONE at index 12.
        final boolean recordable = (flags & 1) != 0;
        if (recordable) {
            attribList[attribList.length - 3] = EGL_RECORDABLE_ANDROID;
            attribList[attribList.length - 2] = 1;
        }
        final EGLConfig[] configs = new EGLConfig[1];
        final int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0
                , configs.length, numConfigs, 0)) {
            Log.w("GLCore", "unable to find RGB8888 / " + version + " EGLConfig");
        } else {
            result = configs[0];
        }
        return result;
    }

    /**
     * Uses the same surface for drawing and reading. A failure is only logged, so the caller gets
     * no signal that nothing is current.
     */
    public void makeCurrent(final EGLSurface eglSurface) {
        if (display == EGL14.EGL_NO_DISPLAY) {
            Log.d("GLCore", "NOTE: makeCurrent w/o display");
        }
        if (!EGL14.eglMakeCurrent(display, eglSurface, eglSurface, context)) {
            Log.e("GLCore", "makeCurrent: eglMakeCurrent failed");
        }
    }

    /**
     * A width by height pbuffer surface, for drawing with no window.
     */
    public EGLSurface createOffscreenSurface(final int width, final int height) {
        // Width and height go to EGL as attributes, so 640 and 480 give a 640x480 pbuffer made
        // with the constructor's config.
        final int[] surfaceAttribs = {
                EGL_WIDTH, width,
                EGL_HEIGHT, height,
                EGL_NONE
        };
        final EGLSurface result = EGL14.eglCreatePbufferSurface(display, config, surfaceAttribs, 0);
        checkEglError("eglCreatePbufferSurface");
        if (result == null) {
            throw new RuntimeException("surface was null");
        }
        return result;
    }

    /** Leaves no surface or context current on this thread. */
    public void makeNothingCurrent() {
        if (!EGL14.eglMakeCurrent(display, EGL_NO_SURFACE, EGL_NO_SURFACE, EGL_NO_CONTEXT)) {
            Log.e("GLCore", "makeNothingCurrent: eglMakeCurrent failed");
        }
    }

    /**
     * Unbinds before destroying the context, and releases this thread's EGL state before
     * terminating the display. The fields are reset afterwards, so a second call skips every EGL
     * call.
     */
    public void release() {
        if (display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE
                    , EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(display, context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(display);
        }
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        config = null;
    }

    /** Destroys a surface made by createWindowSurface. */
    public void releaseSurface(EGLSurface eglSurface) {
        EGL14.eglDestroySurface(display, eglSurface);
    }

    /**
     * Stamps the next frame swapped on the surface with a presentation time in nanoseconds.
     */
    public void setPresentationTime(EGLSurface surface, long nsecs) {
        EGLExt.eglPresentationTimeANDROID(display, surface, nsecs);
    }

    /**
     * Returns false when EGL fails to post the surface; no error is checked here.
     */
    public boolean swapBuffers(EGLSurface surface) {
        return EGL14.eglSwapBuffers(display, surface);
    }

    /**
     * Runs release with a warning when the object is collected unreleased; super.finalize still
     * runs if release throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            if (display != EGL_NO_DISPLAY) {
                Log.w("GLCore", "WARNING: GLCore was not explicitly released -- "
                        + "state may be leaked");
                release();
            }
        } finally {
            super.finalize();
        }
    }
}
