package com.velnoza.enhancefox.gpuimage;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.filter.TextureRotationUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.gpu.TextureLoader;
import app.gpu.YuvToTextureTask;

/**
 * Draws the current texture through the current filter, fitted into the surface. Work that needs
 * the GL context is queued with runOnDraw and run at the start of the next frame.
 */
public class GpuImageRenderer implements GLSurfaceView.Renderer, Camera.PreviewCallback {
    public static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Where the watermark starts, in the lower left corner, until the output size places it.
     */
    public static final float[] watermarkVertices = {
            -1.0f, -1.0f,
            0.334f, -1.0f,
            -1.0f, -0.8f,
            0.334f, -0.8f,
    };

    public GPUImageFilter filter;
    /** The image shown, and the last image read back with its filter applied. */
    public Bitmap bitmap;
    public Bitmap resultImage;
    /** The cube as drawn now (zoomed or moved), and the cube that fits the image in the surface. */
    public float[] vertexCoords = CUBE.clone();
    public float[] defaultVertexCoords = CUBE.clone();
    public float[] frameCoords = defaultVertexCoords;
    public GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_INSIDE;
    public int textureId = -1;
    public SurfaceTexture surfaceTexture;
    public final FloatBuffer cubeBuffer;
    public final FloatBuffer textureBuffer;
    public IntBuffer outputBuffer;
    /** Size of the surface drawn on. */
    public int frameWidth;
    public int frameHeight;
    /** Size of the camera frame in the texture. */
    public int width;
    public int height;
    /** Size of the bitmap in the texture. */
    public int imageWidth;
    public int imageHeight;
    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private float backgroundRed;
    private float backgroundGreen;
    private float backgroundBlue;

    public GpuImageRenderer(GPUImageFilter filter) {
        this.filter = filter;
        cubeBuffer = ByteBuffer.allocateDirect(CUBE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        cubeBuffer.put(CUBE).position(0);
        textureBuffer = ByteBuffer.allocateDirect(TextureRotationUtil.TEXTURE_NO_ROTATION.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer.put(TextureRotationUtil.TEXTURE_NO_ROTATION).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(backgroundRed, backgroundGreen, backgroundBlue, 1.0f);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        filter.ifNeedInit();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        frameWidth = width;
        frameHeight = height;
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(filter.getProgram());
        filter.onOutputSizeChanged(frameWidth, frameHeight, imageWidth, imageHeight);
        updateScale();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        runAll();
        // A filter destroyed after an offscreen render is built again here.
        filter.ifNeedInit();
        filter.onDraw(textureId, cubeBuffer, textureBuffer);
        if (surfaceTexture != null) {
            surfaceTexture.updateTexImage();
        }
    }

    /**
     * Each camera frame is converted and uploaded on the GL thread, one at a time.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        if (outputBuffer == null || outputBuffer.capacity() != size.width * size.height) {
            outputBuffer = IntBuffer.allocate(size.width * size.height);
        }
        synchronized (runOnDraw) {
            if (runOnDraw.isEmpty()) {
                runOnDraw(new YuvToTextureTask(this, data, size.width, size.height));
            }
        }
    }

    public void setBackgroundColor(float red, float green, float blue) {
        backgroundRed = red;
        backgroundGreen = green;
        backgroundBlue = blue;
    }

    /**
     * The camera frame's size became the image's size.
     */
    public void updateOutputSize() {
        imageWidth = width;
        imageHeight = height;
        updateScale();
    }

    /**
     * Fits the image inside the surface keeping its aspect ratio (CENTER_CROP fills it instead),
     * and shows it unzoomed.
     */
    public void updateScale() {
        float[] cube = CUBE.clone();
        if (frameWidth > 0 && frameHeight > 0 && imageWidth > 0 && imageHeight > 0) {
            float ratioWidth = frameWidth * 1f / imageWidth;
            float ratioHeight = frameHeight * 1f / imageHeight;
            float ratio = scaleType == GPUImage.ScaleType.CENTER_CROP ? Math.max(ratioWidth, ratioHeight) : Math.min(ratioWidth, ratioHeight);
            float scaleX = Math.round(imageWidth * ratio) * 1f / frameWidth;
            float scaleY = Math.round(imageHeight * ratio) * 1f / frameHeight;
            for (int i = 0; i < cube.length; i += 2) {
                cube[i] *= scaleX;
                cube[i + 1] *= scaleY;
            }
        }
        System.arraycopy(cube, 0, defaultVertexCoords, 0, cube.length);
        setVertexCoords(cube);
    }

    /**
     * Draws the image on the given cube from now on.
     */
    public void setVertexCoords(float[] coords) {
        vertexCoords = coords.clone();
        cubeBuffer.clear();
        cubeBuffer.put(vertexCoords).position(0);
    }

    /**
     * Uploads the image into the texture on the GL thread, reusing the texture when there is one.
     */
    public void setImageBitmap(final Bitmap bitmap, final boolean recycle) {
        this.bitmap = bitmap;
        runOnDraw(() -> {
            textureId = TextureLoader.loadTexture(bitmap, textureId, recycle);
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            updateScale();
        });
    }

    /**
     * Drops the texture, so nothing is drawn until the next image.
     */
    public void deleteImage() {
        runOnDraw(() -> {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        });
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.add(runnable);
        }
    }

    private void runAll() {
        synchronized (runOnDraw) {
            while (!runOnDraw.isEmpty()) {
                runOnDraw.poll().run();
            }
        }
    }
}
