/*
 * Sets up an EGL14 display and rendering context when constructed. It tries OpenGL ES 3 when
 * FLAG_TRY_GLES3 is set and otherwise, or on failure, falls back to ES 2. chooseConfig supplies an
 * RGBA8888 config, optionally recordable, for each attempt. The public display, context and config
 * fields are the shared state: pbuffer and window surfaces are created against them, makeCurrent
 * binds the context to a surface, and release tears everything down. finalize runs release if the
 * caller never did.
 */
package egl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.util.Log;

public final class EglCore {
    /**
     * display doubles as the "set up" marker: makeCurrent, release and finalize all test it
     * against EGL_NO_DISPLAY.
     */
    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLContext context = EGL14.EGL_NO_CONTEXT;
    public EGLConfig config = null;

    public EglCore(EGLContext sharedContext, int flags) {
        if (this.display != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("EGL already set up");
        }

        // a null context means the new context is not shared
        if (sharedContext == null) sharedContext = EGL14.EGL_NO_CONTEXT;

        this.display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (this.display == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("unable to get EGL14 display");
        }

        int[] version = new int[2];
        // eglInitialize writes the major version into version[0] and the minor into version[1]
        // through the two offsets.
        if (!EGL14.eglInitialize(this.display, version, 0, version, 1)) {
            this.display = null;
            throw new RuntimeException("unable to initialize EGL14");
        }

        // With flags = 3, for example, both FLAG_RECORDABLE (0x01) and FLAG_TRY_GLES3 (0x02) are
        // set, so this asks for a recordable ES 3 context; any failure here leaves context at
        // EGL_NO_CONTEXT so the ES 2 branch below runs.
        if ((flags & FLAG_TRY_GLES3) != 0) {
            EGLConfig config = chooseConfig(flags, 3);
            if (config != null) {
                final int[] attribList = new int[]{
                        EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE
                };

                EGLContext context = EGL14.eglCreateContext(this.display, config, sharedContext, attribList, 0);
                // eglGetError returns the calling thread's last error and resets it to
                // EGL_SUCCESS, so a failed ES 3 attempt does not leak into the ES 2 path's
                // checkError.
                if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                    this.config = config;
                    this.context = context;
                }
            }
        }

        // Unlike the ES 3 attempt, a missing config or a creation error here is fatal.
        if (this.context == EGL14.EGL_NO_CONTEXT) {
            EGLConfig config = chooseConfig(flags, 2);
            if (null == config) throw new RuntimeException("Unable to find a suitable EGLConfig");

            final int[] attribList = new int[]{
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE
            };

            EGLContext context = EGL14.eglCreateContext(this.display, config, sharedContext, attribList, 0);
            checkError("eglCreateContext");
            this.config = config;
            this.context = context;
        }

        // Reads back the client version actually obtained (3 or 2); it is only logged.
        int[] values = new int[1];
        EGL14.eglQueryContext(this.display, this.context, EGL14.EGL_CONTEXT_CLIENT_VERSION, values, 0);
        Log.d("GLCore", "EGLContext created, client version " + values[0]);
    }

    /**
     * Finds a suitable EGLConfig.
     *
     * @param flags Bit flags from constructor.
     * @param version 3 or higher asks for an ES 3 renderable config.
     */
    public final EGLConfig chooseConfig(int flags, int version) {
        // For example, version 2 gives just the ES2 bit, while version 3 ORs in 0x40, so the
        // chosen config must support both.
        int renderableType = EGL14.EGL_OPENGL_ES2_BIT;
        if (version >= 3) renderableType |= 0x40;   // EGL_OPENGL_ES3_BIT_KHR

        // Key/value pairs end at the first EGL_NONE; the EGL_NONE, 0 pair at indices 10 and 11
        // (length 13) ends the list early unless it is overwritten.
        int[] attribList = new int[]{
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, renderableType,
                EGL14.EGL_NONE, 0,      // placeholder for recordable [@-3]
                EGL14.EGL_NONE
        };

        // With the recordable flag, indices length-3 and length-2 (10 and 11) become
        // EGL_RECORDABLE_ANDROID = 1, and index 12 stays the terminator.
        if ((flags & FLAG_RECORDABLE) != 0) {
            attribList[attribList.length - 3] = EGL_RECORDABLE_ANDROID;
            attribList[attribList.length - 2] = 1;
        }

        // Room for one config only, so the first match in EGL's ranking is taken.
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // A false return logs and yields null; the constructor treats null as "no ES 3" or, for ES
        // 2, throws.
        if (!EGL14.eglChooseConfig(display, attribList, 0, configs, 0, configs.length, numConfigs, 0)) {
            Log.w("GLCore", "unable to find RGB8888 / " + version + " EGLConfig");
            return null;
        }

        return configs[0];
    }

    /**
     * Reads and clears the thread's EGL error and throws with the code in unpadded hex after msg.
     */
    public final void checkError(String msg) {
        int error;
        if ((error = EGL14.eglGetError()) != EGL14.EGL_SUCCESS) {
            throw new RuntimeException(msg + ": EGL error: 0x" + Integer.toHexString(error));
        }
    }

    /**
     * Creates an off-screen pbuffer surface of the given size.
     */
    public EGLSurface createPbufferSurface(int width, int height) {
        // Uses the config picked in the constructor, so it only works between successful
        // construction and release.
        int[] surfaceAttribs = new int[]{
                EGL14.EGL_WIDTH, width,
                EGL14.EGL_HEIGHT, height,
                EGL14.EGL_NONE
        };
        EGLSurface surface = EGL14.eglCreatePbufferSurface(this.display, this.config, surfaceAttribs, 0);
        // Checking the EGL error first reports the failure code before the plain null check.
        checkError("eglCreatePbufferSurface");
        if (surface == null) {
            throw new RuntimeException("surface was null");
        }
        return surface;
    }

    /**
     * Makes our EGL context current, using the supplied surface for both "draw" and "read".
     */
    public void makeCurrent(EGLSurface surface) {
        // A missing display is only logged; rejecting it is left to eglMakeCurrent below, whose
        // failure throws.
        if (this.display == EGL14.EGL_NO_DISPLAY) {
            // called makeCurrent() before create?
            Log.d("GLCore", "NOTE: makeCurrent w/o display");
        }
        // The one surface serves as both draw and read target; on failure the error code is logged
        // before throwing.
        if (!EGL14.eglMakeCurrent(this.display, surface, surface, this.context)) {
            Log.e("GLCore", "makeCurrent: error=" + EGL14.eglGetError());
            throw new RuntimeException("eglMakeCurrent failed");
        }
    }

    /**
     * Discards all resources held by this class, notably the EGL context.
     * <p>
     * On completion, no context will be current.
     */
    public void release() {
        // Unbinding first lets the context be destroyed right away, then per-thread state is
        // released and the display terminated.
        if (this.display != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(this.display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroyContext(this.display, this.context);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(this.display);
        }

        // Fields are reset even when nothing was set up, so a later release or finalize does
        // nothing.
        this.display = EGL14.EGL_NO_DISPLAY;
        this.context = EGL14.EGL_NO_CONTEXT;
        this.config = null;
    }

    /**
     * finalize is a fallback: it releases only while display is still set, and super.finalize runs
     * via finally even if release throws.
     */
    @Override
    public void finalize() throws Throwable {
        try {
            if (this.display != EGL14.EGL_NO_DISPLAY) {
                // Not released explicitly: complain in the log and release here.
                Log.w("GLCore", "WARNING: GLCore was not explicitly released -- state may be leaked");
                release();
            }
        } finally {
            super.finalize();
        }
    }

    /**
     * Enable flag for EGL_RECORDABLE_ANDROID
     */
    private static final int FLAG_RECORDABLE = 0x01;
    /**
     * Whether try using OpenGLES 3.0
     */
    private static final int FLAG_TRY_GLES3 = 0x02;
    /**
     * EGL_RECORDABLE_ANDROID attribute
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;
}
