/*
 * Draws the input flipped vertically and, when enabled, blends a watermark bitmap over a strip in
 * the lower left. The constructor queues the watermark texture load with runOnDraw so it happens
 * on the GL thread. onOutputSizeChanged resizes the watermark quad to keep the bitmap's
 * proportions within the area the image fills. onDraw clears the frame, draws the image, then
 * draws the watermark with alpha blending, changing vertexMatrix between the two passes.
 */
package com.velnoza.enhancefox.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.gpuimage.GpuImageRenderer;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import app.gfx.BufferUtils;

public class GPUImageWatermarkFilter extends GPUImageFilter {
    public static final String VERTEX_SHADER = GlConstants.loadRawShader(R.raw.vertex_shader);
    private int matrixLocation = -1;
    private int wmTexture = 0;
    /**
     * These are the bitmap proportions used to set the watermark quad's height.
     */
    private static final int WM_W = 730;
    private static final int WM_H = 130;
    private float[] vertexMatrix = new float[16];

    private boolean showWm = false;
    public void setShowWm(boolean show) {
        showWm = show;
    }
    public GPUImageWatermarkFilter() {
        super(VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}");
        initWmTexture();
        // The renderer's shared vertices are used until the first output size change replaces
        // them.
        float[] cubePosition = GpuImageRenderer.watermarkVertices;
        glCubeBuffer = BufferUtils.toFloatBuffer(ByteBuffer.allocateDirect(cubePosition.length * 4));
        glCubeBuffer.put(cubePosition).position(0);
    }

    private void initWmTexture() {
        runOnDraw(this::loadWatermarkTexture);
    }

    public void loadWatermarkTexture() {
        Bitmap bitmap = BitmapUtil.decodeResourceNoScale(BaseApplication.appContext.getResources(), R.drawable.edit_watermark);
        wmTexture = GlConstants.loadTexture(bitmap, wmTexture, true);
    }


    @Override
    public void onInit() {
        super.onInit();
        matrixLocation = GLES20.glGetUniformLocation(getProgram(), "vertexMatrix");
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
    }

    private final FloatBuffer glCubeBuffer;
    private float[] cube;
    @Override
    public void onOutputSizeChanged(final int width, final int height) {
        super.onOutputSizeChanged(width, height);
        // Zero or negative sizes leave the previous quad in place and avoid dividing by zero.
        if (width <= 0 || height <= 0) {
            return;
        }
        float imgW = width * 1f, imgH = height * 1f;
        // Without a known image size, the whole output is treated as the image area.
        if (imageWidth > 0 && imageHeight > 0) {
            float imgAspectRatio = imageWidth * 1f / imageHeight;
            float realAspectRatio = width * 1f / height;
            // 依当前高度调整宽度
            if ((realAspectRatio > imgAspectRatio)) {
                imgW = height * imgAspectRatio;
            } else {
                // 依当前宽度调整高度
                imgH = width / imgAspectRatio;
            }
        }
        // The watermark spans 66.7% of the image width, and its height follows the 130:730 ratio
        // as a share of image height. Continuing the example: 1080 · 0.667 · 130 / 730 / 1080 ≈
        // 0.119, so the quad's top sits at 0.119 · 2 - 1 ≈ -0.762.
        float y = imgW * 0.667f * WM_H / WM_W / imgH;
        cube = new float[] {
                -1f, -1f,
                0.334f, -1f,
                -1f, y * 2 - 1f,
                0.334f, y * 2 - 1f,
        };
        glCubeBuffer.clear();
        glCubeBuffer.put(cube);
        glCubeBuffer.position(0);

    }
    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, vertexMatrix, 0);
    }

    @Override
    public int onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        GLES20.glClearColor(0, 0, 0, 0);
        // Clearing to transparent black removes the previous frame before the image pass.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        Matrix.setIdentityM(vertexMatrix, 0);
        // Scaling y by -1 flips the image pass vertically.
        Matrix.scaleM(vertexMatrix, 0, 1.0f, -1, 1);
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        if (showWm) {
            GLES20.glEnable(GLES20.GL_BLEND);
            // Source colours are added without multiplying by alpha, so the watermark colours are
            // treated as already multiplied by alpha.
            GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
            // Resetting to identity before the second pass keeps the watermark from getting the
            // image's vertical flip.
            Matrix.setIdentityM(vertexMatrix, 0);
            // The caller's texture coordinates are reused for the watermark, with the strip
            // geometry from glCubeBuffer.
            super.onDraw(wmTexture, glCubeBuffer, textureBuffer);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        // The input texture id is returned unchanged, since both passes draw into the current
        // target.
        return textureId;
    }
}
