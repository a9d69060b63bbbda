/*
 * Rotates the picture by degree and zooms it in so the turned image fills more of the frame.
 * resetImgInfo stores the image size and its corner points in image pixels, where y grows
 * downward. onOutputSizeChanged derives maxScale from the output shape. changeVertex maps the
 * corners through an android.graphics.Matrix that scales and rotates about the image centre,
 * converts them to -1..1 coordinates and writes them into the caller's buffer. onInit builds a
 * vertex matrix turned 180° about the X axis, and onDrawArraysPre clears the screen and uploads
 * that matrix before each draw.
 */
package com.velnoza.enhancefox.filter;

import android.graphics.Matrix;
import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.FloatBuffer;

public class GPUImagePositionFilter extends GPUImageFilter {
    /**
     * Zero degrees means no rotation; isDefaultValue compares against this.
     */
    private final int DEFAULT_VALUE = 0;
    private float maxScale = 3.0f; // 最大放大倍数
    private int degree;
    public void setRotation(int degree) {
        this.degree = degree;
    }

    private int matrixLocation = -1;
    private int vertexLocation = -1;
    private float[] vertexMatrix = new float[16];
    private FloatBuffer vertexMatrixBuffer;
    /**
     * Width and height start at 1, not 0, so mapXToNorm and mapYToNorm never divide by zero before
     * resetImgInfo is called.
     */
    private float imgW = 1;
    private float imgH = 1;
    private FloatBuffer vertexBuffer;
    private float[] vertexes;
    private float[] realVertexes;
    private float[] newVertexes;
    private Matrix matrix = new Matrix();
    public static final String VERTEX_SHADER = GlConstants.loadRawShader(R.raw.vertex_shader);
    public GPUImagePositionFilter() {
        super(VERTEX_SHADER, "varying highp vec2 textureCoordinate;\n" +
                " \n" +
                "uniform sampler2D inputImageTexture;\n" +
                " \n" +
                "void main()\n" +
                "{\n" +
                "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                "}");
        defaultValue = DEFAULT_VALUE;
        degree = DEFAULT_VALUE;
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // height / width is float division. For a 1000x2000 output it gives (2 + 1) / 1.414 - 1
        // ≈ 1.12, and for 1500x1000 it gives (0.667 + 1) / 1.414 - 1 ≈ 0.18.
        maxScale = (float) (((float) height / width + 1) / Math.sqrt(2)) - 1;
    }

    @Override
    public void onInit() {
        super.onInit();
        vertexes = new float[]{
                -1, -1, // 左下
                1, -1,  // 右下
                -1, 1,  // 左上
                1, 1    // 右上

        };
        realVertexes = new float[]{
                0, imgH,
                imgW, imgH,
                0, 0,
                imgW, 0,
        };

        newVertexes = new float[8];
        vertexBuffer = GlConstants.createFloatBuffer(vertexes);
        vertexBuffer.put(vertexes);

        vertexMatrix = GlConstants.createIdentityMatrix();
        // A 180° turn about X negates y and z, which flips the quad vertically in the shader.
        android.opengl.Matrix.rotateM(vertexMatrix, 0, 180f, 1f, 0f, 0f);
        vertexMatrixBuffer = GlConstants.createFloatBuffer(vertexMatrix);
        matrixLocation = GLES20.glGetUniformLocation(getProgram(), "vertexMatrix");
        vertexLocation = GLES20.glGetUniformLocation(getProgram(), "position");
    }

    // 图片尺寸变化
    public void resetImgInfo(int imgWidth, int imgHeight) {
        // Call this before the next changeVertex, or the corners and the normalisation will still
        // use the old size.
        imgH = imgHeight;
        imgW = imgWidth;
        realVertexes = new float[]{
                0, imgHeight,
                imgWidth, imgHeight,
                0, 0,
                imgWidth, 0};
    }

    private void changeRotation() {
        matrix.reset();
        // Zoom grows linearly with the angle. With maxScale 1.12, degree ±45 gives 1.12 · 45 / 45
        // + 1 = 2.12, and degree 0 gives 1, which leaves the size unchanged.
        float scale = maxScale * Math.abs(degree) / 45 + 1;
        // Scale is applied before rotate, both about the image centre, so the centre stays fixed
        // while the corners move outward and turn.
        matrix.postScale(scale, scale, imgW / 2f, imgH / 2f);
        matrix.postRotate(degree, imgW / 2f, imgH / 2f);
        // The four corners keep the order bottom-left, bottom-right, top-left, top-right, matching
        // vertexes.
        matrix.mapPoints(newVertexes, realVertexes);
        for (int i = 0; i < 4; i++) {
            newVertexes[2 * i] = mapXToNorm(newVertexes[2 * i]);
            newVertexes[2 * i + 1] = mapYToNorm(newVertexes[2 * i + 1]);
        }
    }
    // 0~width => -1~1
    private float mapXToNorm(float x) {
        // For imgW 1000, x 250 gives 500 / 1000 - 1 = -0.5.
        return (2 * x) / imgW - 1;
    }

    // 0~height => 1~-1
    private float mapYToNorm(float y) {
        // Y is inverted because image rows grow downward. For imgH 2000, y 0 gives 1 and y 2000
        // gives -1.
        return 1 - (2 * y) / imgH;
    }

    @Override
    public void changeVertex(FloatBuffer vertexBuffer) {
        super.changeVertex(vertexBuffer);
        changeRotation();
        // The eight rotated coordinates are computed fresh on every call from the current degree
        // and image size.
        vertexBuffer.put(newVertexes);
    }


    @Override
    public boolean isDefaultValue() {
        return Math.abs(degree - defaultValue) <= 0.0001;
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        // 清屏
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        vertexMatrixBuffer.position(0);
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, vertexMatrix, 0);
    }

    @Override
    public int onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
