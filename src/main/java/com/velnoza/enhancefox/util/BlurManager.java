/*
 * Holds the GL state for the blur screen in one lazily created shared instance. The video view's
 * renderer callbacks create the frame buffers, the radius blur filter, the texture renderer and
 * five bokeh blur passes. The current blur mode picks which intensity from the project's blur
 * settings applies. Up to seven result bitmaps stay cached until recycleCachedBitmaps clears them.
 * Resources are created from the context-created and surface-size callbacks, and intensity reads
 * need project set first.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.util.Log;

import app.filter4.RadiusBlurFilter;
import app.blurfilter.BokehBlurBravoFilter;
import app.blurfilter.BokehBlurDebugFilter;
import app.blurfilter.BokehBlurDiagonalFilter;
import app.blurfilter.BokehBlurPreFilter;
import app.blurfilter.BokehBlurVerticalFilter;
import app.gl.EglCore;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.gl.VideoTextureView;
import com.velnoza.enhancefox.model.Project;
import app.gl4.GlFilter;
import app.gl.TextureRenderer;

import java.nio.ByteBuffer;

public class BlurManager implements VideoTextureView.Renderer {
    /**
     * Volatile so that the double-checked creation in getInstance hands other threads a fully
     * built instance.
     */
    public static volatile BlurManager sInstance;
    public VideoTextureView videoView;
    public Project project;
    public int textureId;
    public SurfaceTexture surfaceTexture;
    public GLFrameBuffer frameBufferC;
    public GLFrameBuffer frameBufferA;
    public GLFrameBuffer frameBufferB;
    public RadiusBlurFilter renderer;
    public TextureRenderer pipeline;
    public GlFilter smartBlurPass;
    public GlFilter normalBlurPass;
    public GlFilter motionBlurPass;
    public GlFilter boxBlurPass;
    public GlFilter radialBlurPass;
    public GLFrameBuffer scratchBufferA;
    public GLFrameBuffer scratchBufferB;
    public GLFrameBuffer scratchBufferC;
    /**
     * Selects the field that getBlurIntensity reads: 0 to 4 pick intensityNormal, intensitySmart,
     * intensityRadial, intensityRound and intensityLine, and any other value yields 30.
     */
    public int blurMode = 0;
    /**
     * Result bitmaps kept between calls; recycleCachedBitmaps recycles and clears all seven.
     */
    public Bitmap cachedBitmap1 = null;
    public Bitmap cachedBitmap2 = null;
    public Bitmap cachedBitmap3 = null;
    public Bitmap cachedBitmap4 = null;
    public Bitmap cachedBitmap5 = null;
    public Bitmap cachedBitmap6 = null;
    public Bitmap cachedBitmap7 = null;
    public final Object lock = new Object();


    public static BlurManager getInstance() {
        // The unlocked check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from creating two instances.
        if (sInstance == null) {
            synchronized (BlurManager.class) {
                if (sInstance == null) {
                    sInstance = new BlurManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Reads a width x height block from the lower-left corner of the currently bound GL
     * framebuffer, so it must run on a thread with a current GL context, such as inside a renderer
     * callback.
     */
    public static Bitmap captureScreenBitmap(int width, int height) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(width * height * 4);
        byteBuffer.position(0);
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // ARGB_8888 stores its bytes in R, G, B, A order in memory, so the GL_RGBA bytes copy over
        // without any channel swap.
        createBitmap.copyPixelsFromBuffer(byteBuffer);
        // GL rows start at the bottom of the image. A 180 degree turn plus a horizontal flip
        // amounts to a vertical flip, which gives top-down rows.
        Bitmap rotateAndRecycle = BitmapUtil.rotateAndRecycle(createBitmap, 180);
        Bitmap flipHorizontal = BitmapUtil.flipHorizontal(rotateAndRecycle);
        // Recycles the intermediate only when the flip returned a different bitmap, so the bitmap
        // being returned is not recycled here.
        if (!(rotateAndRecycle == flipHorizontal || rotateAndRecycle.isRecycled())) {
            rotateAndRecycle.recycle();
        }
        return flipHorizontal;
    }

    @Override
    public void onDrawFrame() {
    }

    @Override
    public void drawTexture(SurfaceTexture surfaceTexture) {
        Log.e("BlurredUtil", "onGLSurfaceCreated: ");
    }

    @Override
    public void onContextCreated(EglCore gLCore) {
        Log.e("BlurredUtil", "onGLSurfaceCreated: ");
        // This and onSurfaceSizeChanged both call initBlurResources. Its null checks make a repeat
        // call create nothing, so existing buffers and passes survive a resize.
        initBlurResources();
    }

    /**
     * Reads project.projectBlur, so project must be set before this is called.
     */
    public int getBlurIntensity() {
        int blurMode = this.blurMode;
        if (blurMode == 0) {
            return this.project.projectBlur.intensityNormal;
        }
        if (blurMode == 1) {
            return this.project.projectBlur.intensitySmart;
        }
        if (blurMode == 2) {
            return this.project.projectBlur.intensityRadial;
        }
        if (blurMode == 3) {
            return this.project.projectBlur.intensityRound;
        }
        if (blurMode != 4) {
            return 30;
        }
        return this.project.projectBlur.intensityLine;
    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {
        Log.e("BlurredUtil", "onGLSurfaceCreated: " + width + " " + height);
        initBlurResources();
    }

    /**
     * Builds each object only while its field is null. Each blur pass gets initProgram exactly
     * once, right after it is constructed, and an existing pass is not initialized again.
     */
    public final void initBlurResources() {
        if (this.frameBufferB == null) {
            this.frameBufferB = new GLFrameBuffer();
        }
        if (this.frameBufferC == null) {
            this.frameBufferC = new GLFrameBuffer();
        }
        if (this.frameBufferA == null) {
            this.frameBufferA = new GLFrameBuffer();
        }
        if (this.renderer == null) {
            this.renderer = new RadiusBlurFilter();
        }
        if (this.pipeline == null) {
            this.pipeline = new TextureRenderer(1);
        }
        if (this.smartBlurPass == null) {
            this.smartBlurPass = new BokehBlurPreFilter();
            this.smartBlurPass.initProgram();
        }
        if (this.normalBlurPass == null) {
            this.normalBlurPass = new BokehBlurVerticalFilter();
            this.normalBlurPass.initProgram();
        }
        if (this.motionBlurPass == null) {
            this.motionBlurPass = new BokehBlurDiagonalFilter();
            this.motionBlurPass.initProgram();
        }
        if (this.boxBlurPass == null) {
            this.boxBlurPass = new BokehBlurBravoFilter();
            this.boxBlurPass.initProgram();
        }
        if (this.radialBlurPass == null) {
            this.radialBlurPass = new BokehBlurDebugFilter();
            this.radialBlurPass.initProgram();
        }
        if (this.scratchBufferA == null) {
            this.scratchBufferA = new GLFrameBuffer();
        }
        if (this.scratchBufferB == null) {
            this.scratchBufferB = new GLFrameBuffer();
        }
        if (this.scratchBufferC == null) {
            this.scratchBufferC = new GLFrameBuffer();
        }
    }

    public interface BlurCallback {
        void onResult(Bitmap bitmap);
    }

    /**
     * Called when the blur screen closes: the mode goes back to normal. Views, GL objects and
     * cached results stay for the release task and the gallery.
     */
    public void reset() {
        this.blurMode = 0;
    }

    /**
     * Skips null and already recycled bitmaps, so it can be called on any cached field any number
     * of times.
     */
    public void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public final void recycleCachedBitmaps() {
        // Each field is nulled after recycling, so later readers find null instead of a recycled
        // bitmap, and a second call does nothing.
        recycleBitmap(this.cachedBitmap1);
        this.cachedBitmap1 = null;
        recycleBitmap(this.cachedBitmap2);
        this.cachedBitmap2 = null;
        recycleBitmap(this.cachedBitmap3);
        this.cachedBitmap3 = null;
        recycleBitmap(this.cachedBitmap4);
        this.cachedBitmap4 = null;
        recycleBitmap(this.cachedBitmap5);
        this.cachedBitmap5 = null;
        recycleBitmap(this.cachedBitmap6);
        this.cachedBitmap6 = null;
        recycleBitmap(this.cachedBitmap7);
        this.cachedBitmap7 = null;
    }
}
