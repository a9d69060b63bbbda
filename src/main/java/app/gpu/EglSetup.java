/*
 * Builds an offscreen OpenGL ES 2.0 rendering environment on the calling thread in the
 * constructor. It initializes the default EGL display, picks an RGBA8888 config with no depth or
 * stencil buffer, creates an ES2 context and a pbuffer surface of the given size, and makes both
 * current. It keeps every handle in public fields for later use. The context stays bound only to
 * the thread that built the object, whose name is saved in threadName.
 */
package app.gpu;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

public class EglSetup {
    public int width;
    public int height;
    public EGL10 egl;
    public EGLDisplay display;
    public EGLConfig[] configs;
    public EGLConfig config;
    public EGLContext context;
    public EGLSurface surface;
    public GL10 gl;
    public String threadName;
    public GLSurfaceView.Renderer renderer;

    public EglSetup(int width, int height) {
        this.width = width;
        this.height = height;
        int[] version = new int[2];
        // Pbuffer size attributes, terminated by EGL_NONE; they make the offscreen surface exactly
        // width by height pixels.
        final int[] attributeList = new int[]{EGL10.EGL_WIDTH, width, EGL10.EGL_HEIGHT, height, EGL10.EGL_NONE};
        this.egl = (EGL10) EGLContext.getEGL();
        this.display = this.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        this.egl.eglInitialize(this.display, version);
        // Requests 8 bits per color channel and alpha, zero depth and stencil bits, and ES2
        // renderability; the list must end with EGL_NONE.
        final int[] configAttribs = new int[]{EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0,
                EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL10.EGL_NONE};
        int[] numConfig = new int[1];
        // First pass with a null array only counts matching configs into numConfig, so the second
        // pass can size the array exactly.
        this.egl.eglChooseConfig(this.display, configAttribs, null, 0, numConfig);
        int configSize = numConfig[0];
        this.configs = new EGLConfig[configSize];
        this.egl.eglChooseConfig(this.display, configAttribs, this.configs, configSize, numConfig);
        // The first returned config is used; EGL returns matches in its own preference order.
        this.config = this.configs[0];
        //Create EGL rendering context
        final int[] attrib_list = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        // Requests client version 2 to match the ES2 bit asked for in the config, and shares no
        // objects with another context.
        this.context = this.egl.eglCreateContext(this.display, this.config, EGL10.EGL_NO_CONTEXT, attrib_list);
        this.surface = this.egl.eglCreatePbufferSurface(this.display, this.config, attributeList);
        // Binds the context with the pbuffer as both draw and read surface on this thread; GL
        // calls made on other threads will not see it.
        this.egl.eglMakeCurrent(this.display, this.surface, this.surface, this.context);
        //Get GL Interface
        this.gl = (GL10) this.context.getGL();
        this.threadName = Thread.currentThread().getName();

    }
}
