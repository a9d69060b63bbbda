/*
 * Draws the input through a vertex shader that reads a vertexMatrix uniform. onInit sets that
 * matrix to identity and looks up its location, and onDrawArraysPre uploads it before each draw,
 * so geometry passes through unchanged unless vertexMatrix is altered.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.FloatBuffer;

public class GPUImageRotationFilter extends GPUImageFilter {
    public static final String VERTEX_SHADER = GlConstants.loadRawShader(R.raw.vertex_shader);
    public static final String FRAGMENT_SHADER = GlConstants.loadRawShader(R.raw.fragment_normal_shader);
    private int matrixLocation = -1;
    private FloatBuffer vertexMatrixBuffer;
    private float[] vertexMatrix = new float[16];
    public GPUImageRotationFilter() {
        super(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onInit() {
        super.onInit();
        // An identity matrix leaves every vertex position as given.
        vertexMatrix = GlConstants.createIdentityMatrix();
        vertexMatrixBuffer = GlConstants.createFloatBuffer(vertexMatrix);
        // If the shader has no vertexMatrix uniform, this returns -1, and OpenGL ignores glUniform
        // calls made with -1.
        matrixLocation = GLES20.glGetUniformLocation(getProgram(), "vertexMatrix");
    }

    @Override
    public void onDrawArraysPre() {
        super.onDrawArraysPre();
        vertexMatrixBuffer.position(0);
        // Sent on every draw, after the base class has prepared the program, so the shader always
        // sees the current matrix.
        GLES20.glUniformMatrix4fv(matrixLocation, 1, false, vertexMatrix, 0);
    }

    @Override
    public int onDraw(final int textureId, final FloatBuffer cubeBuffer, final FloatBuffer textureBuffer) {
        return super.onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
