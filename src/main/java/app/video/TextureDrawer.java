/*
 * Compiles one shader program in the constructor and caches its attribute and uniform locations.
 * Each draw call then binds one 2D texture to unit 0, uploads three 4x4 matrices and draws a
 * four-vertex triangle strip from shared GlConstants buffers. Both the constructor and draw make
 * GLES20 calls, so each needs a current GL context on the calling thread.
 */
package app.video;

import android.opengl.GLES20;

import app.gl.FrameBufferUtil;
import app.gl.GlUtils;
import app.gl.TextureBinder;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GlConstants;

/**
 * 使用 videoplayer 着色器把纹理绘制到当前目标
 */
public class TextureDrawer {

    public int program = -1;

    public int positionLoc;
    public int texCoordLoc;
    public int texMatrixLoc;
    public int texMatrix2Loc;
    public int vertexMatrixLoc;
    public int textureLoc;

    public float[] scratch = new float[3];

    public TextureDrawer() {
        String vert = GlUtils.readShader(R.raw.videoplayer_vs);
        String frag = GlUtils.readShader(R.raw.videoplayer_fs);
        // The locations below are looked up only once; a name missing from the shaders yields -1
        // from GLES20.
        program = GlConstants.createProgram(vert, frag);
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "texCoord");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "texMatrix");
        texMatrix2Loc = GLES20.glGetUniformLocation(program, "texMatrix2");
        vertexMatrixLoc = GLES20.glGetUniformLocation(program, "vertexMatrix");
        textureLoc = GLES20.glGetUniformLocation(program, "texture");
    }

    /**
     * pos is the texture name bound to GL_TEXTURE0. Any null matrix is replaced by
     * GlConstants.IDENTITY_MATRIX, so callers pass only the transforms they need.
     */
    public void draw(float[] texMatrix, float[] texMatrix2, float[] vertexMatrix, int pos) {
        float[] texMatrixTransposed = texMatrix == null ? GlConstants.IDENTITY_MATRIX : texMatrix;
        float[] texMatrix2Transposed = texMatrix2 == null ? GlConstants.IDENTITY_MATRIX : texMatrix2;
        float[] vertexMatrixTransposed = vertexMatrix == null ? GlConstants.IDENTITY_MATRIX : vertexMatrix;

        TextureBinder.bindProgramTexture(program, GLES20.GL_TEXTURE0, GLES20.GL_TEXTURE_2D, pos);
        // The sampler reads unit 0, which matches the unit bound just above.
        GLES20.glUniform1i(textureLoc, 0);

        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrixTransposed, 0);
        GLES20.glUniformMatrix4fv(texMatrix2Loc, 1, false, texMatrix2Transposed, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLoc, 1, false, vertexMatrixTransposed, 0);

        GLES20.glEnableVertexAttribArray(positionLoc);
        // A stride of 8 bytes is two 4-byte floats, so each buffer holds tightly packed x,y pairs.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, GlConstants.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, GlConstants.TEX_COORD_BUFFER);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);

        // Only the position array is disabled directly; texCoordLoc is handed to
        // FrameBufferUtil.resetBindings together with the texture target.
        FrameBufferUtil.resetBindings(texCoordLoc, GLES20.GL_TEXTURE_2D, 0, 0);
    }
}
