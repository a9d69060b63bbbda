/*
 * Composites two textures in one blended full-screen draw through the composite fragment shader,
 * with the first texture on unit 0 and the second on unit 1. The constructor compiles the program
 * and caches its locations. draw lets the caller supply the vertex buffer and one coordinate
 * buffer per texture, falling back to the shared GlConstants buffers for any argument that is
 * null. The texture matrix is always FLIP_MATRIX and the vertex matrix always the identity, so
 * callers cannot turn the flip off here.
 */
package app.filter4;

import android.opengl.GLES20;
import android.util.Log;

import app.gl.FrameBufferUtil;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.FloatBuffer;

public class MaskCompositeFilter {
    public int program = -1;
    public int positionHandle;
    public int texCoordHandle;
    public int texCoordHandle2;
    public int inputImageTextureHandle;
    public int texMatrixHandle, vertexMatrixHandle;
    public int inputImageTexture2Handle;
    /**
     * Counts constructions across all instances; in this class it is only ever incremented.
     */
    public static int instanceCount;

    public MaskCompositeFilter() {
        String fragmentSource = GlConstants.readRawResource(R.raw.composite_fs);
        String vertexSource = GlConstants.readRawResource(R.raw.two_input_vs);
        program = GlConstants.createProgram(vertexSource, fragmentSource);

        positionHandle = GLES20.glGetAttribLocation(program, "position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        texCoordHandle2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        texMatrixHandle = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixHandle = GLES20.glGetUniformLocation(program, "vertexMatrix");
        inputImageTextureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputImageTexture2Handle = GLES20.glGetUniformLocation(program, "inputImageTexture2");

        instanceCount++;
        Log.e("JYIMaskCompositeFilter", "JYIMaskCompositeFilter: " + program + "/" + texCoordHandle + "/" + texCoordHandle2 + "/" + inputImageTextureHandle + "/" + inputImageTexture2Handle + "/");
    }

    /**
     * Passing null for cube, tex1 or tex2 selects CUBE_BUFFER, TEXTURE_BUFFER and TEXTURE_BUFFER
     * respectively. So draw(a, b, null, null, null) samples both textures at the same default
     * coordinates.
     */
    public void draw(int t1, int t2, FloatBuffer cube, FloatBuffer tex1, FloatBuffer tex2) {


        FloatBuffer gLCubeBuffer;
        FloatBuffer gLTextureBuffer;
        FloatBuffer gLTextureBuffer2;

        if (cube == null) {
            gLCubeBuffer = GlConstants.CUBE_BUFFER;
        } else {
            gLCubeBuffer = cube;
        }
        if (tex1 == null) {
            gLTextureBuffer = GlConstants.TEXTURE_BUFFER;
        } else {
            gLTextureBuffer = tex1;
        }
        if (tex2 == null) {
            gLTextureBuffer2 = GlConstants.TEXTURE_BUFFER;
        } else {
            gLTextureBuffer2 = tex2;
        }
        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t1);
        GLES20.glUniform1i(inputImageTextureHandle, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t2);
        GLES20.glUniform1i(inputImageTexture2Handle, 1);

        GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, GlConstants.FLIP_MATRIX, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixHandle, 1, false, GlConstants.IDENTITY_MATRIX, 0);

        // Each chosen buffer, including any supplied by the caller, is rewound to 0 because
        // glVertexAttribPointer reads from the buffer's current position. Each vertex is two
        // floats, so the stride is 8 bytes.
        gLCubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, gLCubeBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        gLTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, gLTextureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        // tex2 is rewound separately, so passing the same buffer for tex1 and tex2 still starts
        // both attributes at the first coordinate.
        gLTextureBuffer2.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle2, 2, GLES20.GL_FLOAT, false, 8, gLTextureBuffer2);
        GLES20.glEnableVertexAttribArray(texCoordHandle2);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);

        FrameBufferUtil.resetBindings(texCoordHandle2, GLES20.GL_TEXTURE_2D, 0, 0);
    }
}
