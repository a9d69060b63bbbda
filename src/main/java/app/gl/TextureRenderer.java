/*
 * Compiles one of three shader programs chosen by kind, caches its attribute and uniform
 * locations, and draws a quad with a given texture bound to unit 0. The quad comes from shared
 * vertex and texture-coordinate buffers. drawTexture and drawFrame sample a GL_TEXTURE_2D texture,
 * while renderTexture samples an external OES texture except under kind 0. release deletes the
 * program and marks it with -1.
 */
package app.gl;

import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import static android.opengl.GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
import static android.opengl.GLES20.*;

public class TextureRenderer {

    /**
     * Fixed at construction: 1 builds the custom shaders, 2 builds format_vs with format_fs, and
     * any other value, 0 included, builds format_vs with format_fs2.
     */
    public final int kind;
    /**
     * release sets this to -1, so a second release deletes nothing.
     */
    public int program;
    public int texMatrixLoc;
    public int vertexMatrixLoc;
    public int positionLoc;
    public int texCoordLoc;
    public int textureLoc;

    public TextureRenderer(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                createTexutreProgram();
                break;
            case 2:
                createTexture2DProgram();
                break;
            default:
                createTex3DProgram();
                break;
        }
    }

    /**
     * Loads shaders through GlUtils rather than GlConstants. All three builders look up the same
     * five names, so the draw code works for every kind.
     */
    private void createTex3DProgram() {
        program = GlUtils.createProgram(GlUtils.readRawResource(R.raw.format_vs)
                , GlUtils.readRawResource(R.raw.format_fs2));
        positionLoc = glGetAttribLocation(program, "position");
        texCoordLoc = glGetAttribLocation(program, "texCoord");
        texMatrixLoc = glGetUniformLocation(program, "texMatrix");
        vertexMatrixLoc = glGetUniformLocation(program, "vertexMatrix");
        textureLoc = glGetUniformLocation(program, "texture");
    }

    private void createTexture2DProgram() {
        program = GlConstants.createProgram(GlConstants.readRawResource(R.raw.format_vs)
                , GlConstants.readRawResource(R.raw.format_fs));
        positionLoc = glGetAttribLocation(program, "position");
        texCoordLoc = glGetAttribLocation(program, "texCoord");
        texMatrixLoc = glGetUniformLocation(program, "texMatrix");
        vertexMatrixLoc = glGetUniformLocation(program, "vertexMatrix");
        textureLoc = glGetUniformLocation(program, "texture");
    }

    private void createTexutreProgram() {
        program = GlConstants.createProgram(GlConstants.readRawResource(R.raw.custom_vs)
                , GlConstants.readRawResource(R.raw.custom_fs));
        positionLoc = glGetAttribLocation(program, "position");
        texCoordLoc = glGetAttribLocation(program, "texCoord");
        texMatrixLoc = glGetUniformLocation(program, "texMatrix");
        vertexMatrixLoc = glGetUniformLocation(program, "vertexMatrix");
        textureLoc = glGetUniformLocation(program, "texture");
    }

    /**
     * needFlip selects the flipped texture matrix; otherwise drawFrame falls back to the identity.
     */
    public void drawTexture(int texId, boolean needFlip) {
        drawFrame(null, null, needFlip ? GlConstants.FLIPPED_TEX_MATRIX : null, null, texId);
    }

    /**
     * Draws from the shared GlConstants vertex and texture-coordinate buffers with the identity
     * vertex matrix. Only texMatrix, which becomes the identity when null, and texId change the
     * output.
     */
    public void drawFrame(Buffer vertices, Buffer texCoord, float[] texMatrix, float[] vertexMatrix, int texId) {
        final FloatBuffer vertexBuffer = GlConstants.VERTEX_BUFFER;
        final FloatBuffer texBuffer = GlConstants.TEX_COORD_BUFFER;
        final float[] texMat = texMatrix != null ? texMatrix : GlConstants.IDENTITY_MATRIX;
        final float[] vertexMat = GlConstants.IDENTITY_MATRIX;

        TextureBinder.bindProgramTexture(program, GL_TEXTURE0, GL_TEXTURE_2D, texId);

        glUniform1i(textureLoc, 0);
        glUniformMatrix4fv(texMatrixLoc, 1, false, texMat, 0);
        glUniformMatrix4fv(vertexMatrixLoc, 1, false, vertexMat, 0);

        glEnableVertexAttribArray(positionLoc);
        // Two floats per vertex give a stride of 8 bytes (2 x 4); four vertices drawn as a
        // triangle strip form the quad.
        glVertexAttribPointer(positionLoc, 2, GL_FLOAT, false, 8, vertexBuffer);

        glEnableVertexAttribArray(texCoordLoc);
        glVertexAttribPointer(texCoordLoc, 2, GL_FLOAT, false, 8, texBuffer);

        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

        glDisableVertexAttribArray(positionLoc);
        FrameBufferUtil.resetBindings(texCoordLoc
                , GL_TEXTURE_2D, 0, 0);
    }

    /**
     * kind 0 binds texId as GL_TEXTURE_2D and uses the GlUtils buffers. Every other kind binds it
     * as GL_TEXTURE_EXTERNAL_OES with the flipped texture-coordinate buffer. Both paths reset the
     * texture and program bindings to 0 afterwards.
     */
    public void renderTexture(float[] texMatrix, float[] vertexMatrix, int texId) {
        switch (kind) {
            default:
                final float[] texMat = texMatrix != null ? texMatrix : GlConstants.IDENTITY_MATRIX;
                final float[] vertexMat = GlConstants.IDENTITY_MATRIX;
                glUseProgram(program);

                glActiveTexture(GL_TEXTURE0);
                glBindTexture(GL_TEXTURE_EXTERNAL_OES, texId);

                glUniform1i(textureLoc, 0);
                glUniformMatrix4fv(texMatrixLoc, 1, false, texMat, 0);
                glUniformMatrix4fv(vertexMatrixLoc, 1, false, vertexMat, 0);

                glEnableVertexAttribArray(positionLoc);
                glVertexAttribPointer(positionLoc, 2, GL_FLOAT, false, 8, GlConstants.VERTEX_BUFFER);

                glEnableVertexAttribArray(texCoordLoc);
                glVertexAttribPointer(texCoordLoc, 2, GL_FLOAT, false, 8, GlConstants.FLIPPED_TEX_COORD_BUFFER);

                glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);

                // Done -- disable vertex array, texture, and program.
                glDisableVertexAttribArray(positionLoc);
                glDisableVertexAttribArray(texCoordLoc);
                glBindTexture(GL_TEXTURE_EXTERNAL_OES, 0);
                glUseProgram(0);
                break;
            case 0:
                final float[] texMatrix2 = texMatrix != null ? texMatrix : GlUtils.IDENTITY_MATRIX;
                final float[] vertexMatrix2 = GlUtils.IDENTITY_MATRIX;
                GLES20.glUseProgram(program);
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
                GLES20.glUniform1i(textureLoc, 0);
                GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix2, 0);
                GLES20.glUniformMatrix4fv(vertexMatrixLoc, 1, false, vertexMatrix2, 0);

                GLES20.glEnableVertexAttribArray(positionLoc);
                GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtils.VERTEX_BUFFER);

                GLES20.glEnableVertexAttribArray(texCoordLoc);
                GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 2 * 4, GlUtils.TEX_COORD_BUFFER);

                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

                // Done -- disable vertex array, texture, and program.
                GLES20.glDisableVertexAttribArray(positionLoc);
                GLES20.glDisableVertexAttribArray(texCoordLoc);

                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
                GLES20.glUseProgram(0);
                break;
        }
    }

    /**
     * Every kind follows the same path: delete the program once, then set it to -1.
     */
    public void release() {
        switch (kind) {
            case 1:
                if (program != -1) {
                    GLES20.glDeleteProgram(program);
                    program = -1;
                }
                break;
            case 2:
                if (program != -1) {
                    GLES20.glDeleteProgram(program);
                    program = -1;
                }
                break;
            default:
                if (program != -1) {
                    GLES20.glDeleteProgram(program);
                    program = -1;
                }
                break;
        }
    }
}
