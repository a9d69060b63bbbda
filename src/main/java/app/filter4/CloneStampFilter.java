/*
 * Draws a full-screen quad that samples two textures through the cloneshow fragment shader, with
 * blending switched on only for the duration of the draw. The constructor compiles the program and
 * caches its attribute and uniform locations. draw then binds the first texture to unit 0 and the
 * second to unit 1, chooses the texture matrix, feeds the shared cube and texture-coordinate
 * buffers, and issues one four-vertex strip. Both the constructor and draw issue GL calls, so they
 * need a current GL context on the calling thread.
 */
package app.filter4;

import android.opengl.GLES20;
import android.util.Log;

import app.gl.FrameBufferUtil;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.FloatBuffer;

public class CloneStampFilter {
    /**
     * The fragment source is kept after the program is built; the vertex source is only a local
     * and is not retained.
     */
    public String fragmentSource;
    public int program = -1;
    public int positionHandle;
    public int texCoordHandle;
    public int texCoordHandle2;
    public int inputImageTextureHandle;
    public int inputImageTexture2Handle;
    public int texMatrixHandle;
    public int vertexMatrixHandle;

    public CloneStampFilter() {
        fragmentSource = GlConstants.readRawResource(R.raw.cloneshow_fs);
        String vertexSource = GlConstants.readRawResource(R.raw.two_input_vs);
        program = GlConstants.createProgram(vertexSource, fragmentSource);
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        texCoordHandle2 = GLES20.glGetAttribLocation(program, "inputTextureCoordinate2");
        inputImageTextureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        inputImageTexture2Handle = GLES20.glGetUniformLocation(program, "inputImageTexture2");
        texMatrixHandle = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixHandle = GLES20.glGetUniformLocation(program, "vertexMatrix");
        Log.e("JYICloneStampFilter", program + "/" + texCoordHandle + "/" + texCoordHandle2 + "/" + inputImageTextureHandle + "/" + inputImageTexture2Handle + "/");
    }

    /**
     * t1 is sampled as inputImageTexture and t2 as inputImageTexture2. When flipTexture is true,
     * FLIP_MATRIX is uploaded as texMatrix; when it is false, IDENTITY_MATRIX is uploaded. The
     * vertex matrix is the identity either way.
     */
    public void draw(int t1, int t2, boolean flipTexture) {
        FloatBuffer gLCubeBuffer = GlConstants.CUBE_BUFFER;
        FloatBuffer gLTextureBuffer = GlConstants.TEXTURE_BUFFER;

        GLES20.glUseProgram(program);

        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t1);
        GLES20.glUniform1i(inputImageTextureHandle, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t2);
        GLES20.glUniform1i(inputImageTexture2Handle, 1);

        if (flipTexture) {
            GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, GlConstants.FLIP_MATRIX, 0);
        } else {
            GLES20.glUniformMatrix4fv(texMatrixHandle, 1, false, GlConstants.IDENTITY_MATRIX, 0);
        }

        GLES20.glUniformMatrix4fv(vertexMatrixHandle, 1, false, GlConstants.IDENTITY_MATRIX, 0);

        // The buffer is rewound because glVertexAttribPointer with a Java buffer reads from the
        // buffer's current position. The stride of 8 bytes is two 4-byte floats per vertex.
        gLCubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, gLCubeBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        gLTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, gLTextureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);

        // Both coordinate attributes read the same buffer, so the two textures are sampled at
        // identical coordinates.
        gLTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle2, 2, GLES20.GL_FLOAT, false, 8, gLTextureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle2);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);

        FrameBufferUtil.resetBindings(texCoordHandle2, GLES20.GL_TEXTURE_2D, 0, 0);
    }
}
