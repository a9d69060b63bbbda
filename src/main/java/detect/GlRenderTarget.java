/*
 * Sets up an offscreen EGL context with an external OES texture. A producer renders frames into
 * that texture through the Surface, and the SurfaceTexture reports each frame to frameListener.
 * The capture methods draw the texture with FormatProgram while Drawer is set to the output size,
 * read the pixels back, and restore Drawer. setup must run before any capture, on the thread that
 * then uses GL, and frameListener must be set before setup. release undoes setup.
 */
package detect;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import app.gl3.FormatProgram;
import classfile.Drawer;
import egl.EglCore;
import render.filter.GlBufferUtil;

import java.nio.ByteBuffer;

public class GlRenderTarget {
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public EglCore eglCore;
    public EGLSurface eglSurface;
    public FormatProgram filter;
    public Drawer renderer;
    public float[] transformMatrix = new float[16];
    public int textureId;
    public float floatWidth;
    public float floatHeight;
    public int viewWidth;
    public int viewHeight;
    public SurfaceTexture.OnFrameAvailableListener frameListener;

    /**
     * Passes true to updateVertices, where captureView passes false. It reads back a caller-chosen
     * width and height instead of the view size.
     */
    public ByteBuffer captureScaled(int width, int height) {
        this.filter.updateVertices(true, this.floatWidth, this.floatHeight);
        this.renderer.setSize(width, height);
        GLES20.glViewport(0, 0, width, height);
        this.filter.draw(this.textureId, GlBufferUtil.defaultTexMatrix, this.transformMatrix);
        ByteBuffer pixelBuffer = GlBufferUtil.readPixels(0, 0, width, height);
        this.renderer.restore();
        return pixelBuffer;
    }

    public ByteBuffer captureView() {
        this.filter.updateVertices(false, this.floatWidth, this.floatHeight);
        this.renderer.setSize(this.viewWidth, this.viewHeight);
        GLES20.glViewport(0, 0, this.viewWidth, this.viewHeight);
        this.filter.draw(this.textureId, GlBufferUtil.defaultTexMatrix, this.transformMatrix);
        ByteBuffer pixelBuffer = GlBufferUtil.readPixels(0, 0, this.viewWidth, this.viewHeight);
        this.renderer.restore();
        return pixelBuffer;
    }

    public void setup() {
        eglCore = new EglCore(null, 1);
        // makeCurrent needs a surface. A 2x2 pbuffer is enough because the captures set their own
        // viewport and nothing here presents it.
        eglSurface = eglCore.createPbufferSurface(2, 2);
        eglCore.makeCurrent(eglSurface);
        // External OES texture that receives the decoded frames
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // A GL error is only logged, and setup goes on using the texture name.
        int e = GLES20.glGetError();
        if (e != GLES20.GL_NO_ERROR) {
            Log.e("GlUtil", "genTexture: error: " + e);
        }
        textureId = textures[0];
        // The SurfaceTexture is bound to the OES texture. A producer draws into the Surface built
        // on it.
        surfaceTexture = new SurfaceTexture(this.textureId);
        surface = new Surface(this.surfaceTexture);
        filter = new FormatProgram(0);
        renderer = new Drawer(1);
        // The listener is read only here; assigning frameListener after setup has no effect.
        surfaceTexture.setOnFrameAvailableListener(frameListener);
    }

    public void release() {
        // The texture is deleted first, while the context is still current.
        GlBufferUtil.deleteTexture(textureId);
        if (filter != null) {
            filter.release();
            filter = null;
        }
        if (renderer != null) {
            renderer.release();
        }
        if (eglCore != null) {
            EGLDisplay eGLDisplay = eglCore.display;
            EGLSurface eGLSurface = EGL14.EGL_NO_SURFACE;
            // If unbinding the context fails, this throws before the EGL surface, SurfaceTexture
            // and Surface are released.
            if (!EGL14.eglMakeCurrent(eGLDisplay, eGLSurface, eGLSurface, EGL14.EGL_NO_CONTEXT)) {
                throw new RuntimeException("eglMakeCurrent failed");
            }
            EGL14.eglDestroySurface(eglCore.display, eglSurface);
            eglCore.release();
            eglCore = null;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
