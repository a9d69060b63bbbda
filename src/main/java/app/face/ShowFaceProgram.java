/*
 * Draws one full quad with a shader that samples two textures. It clears the bound target to
 * transparent black first and passes a flip flag to the shader. The constructor resolves every
 * attribute and uniform location once. Each draw call binds the first texture to unit 0 and the
 * second to unit 1, and uses the shared quad buffers and default matrix from GlUtil.
 */
package app.face;

import android.opengl.GLES20;

import app.gl.FrameBufferUtil;
import app.gl3.ShaderProgram;
import app.gldata.GlUtil;

public class ShowFaceProgram extends ShaderProgram {
    public int flipHandle;
    /**
     * Read on every draw and sent to the shader as 1.0 or 0.0, so changing it affects the next
     * draw.
     */
    public boolean flipped = false;
    public int positionHandle;
    public int texCoordHandle;
    public int texMatrixHandle;
    public int textureHandle;
    public int texture2Handle;
    public int vertexMatrixHandle;

    /**
     * Compiling the program and querying its locations are GL calls, so the constructor needs a
     * current GL context on the calling thread.
     */
    public ShowFaceProgram() {
        super("face/show2_vs.glsl", "face/show2_fs.glsl", "shader/");
        int program = this.programId;
        this.positionHandle = GLES20.glGetAttribLocation(program, "position");
        this.texCoordHandle = GLES20.glGetAttribLocation(this.programId, "texCoord");
        this.texMatrixHandle = GLES20.glGetUniformLocation(this.programId, "texMatrix");
        this.vertexMatrixHandle = GLES20.glGetUniformLocation(this.programId, "vertexMatrix");
        this.textureHandle = GLES20.glGetUniformLocation(this.programId, "texture");
        this.texture2Handle = GLES20.glGetUniformLocation(this.programId, "texture2");
        this.flipHandle = GLES20.glGetUniformLocation(this.programId, "flip");
    }

    public void draw(int textureId, int texture2Id, float[] textureMatrix, float[] vertexMatrix) {
        float[] matrix = GlUtil.defaultMatrix;
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 0.0f);
        // Clears to transparent black.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.programId);
        // The program is made current before any uniform is set, because glUniform calls apply to
        // the program currently in use.
        GLES20.glUniform1f(this.flipHandle, this.flipped ? 1.0f : 0.0f);
        // texture unit 0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // The sampler uniform takes the unit index (0), not the texture id.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.textureHandle, 0);
        // texture unit 1
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id);
        GLES20.glUniform1i(this.texture2Handle, 1);
        // A null matrix (the beauty filters pass null) falls back to the default matrix.
        GLES20.glUniformMatrix4fv(this.texMatrixHandle, 1, false, textureMatrix != null ? textureMatrix : matrix, 0);
        GLES20.glUniformMatrix4fv(this.vertexMatrixHandle, 1, false, vertexMatrix != null ? vertexMatrix : matrix, 0);
        // Both attributes read from the shared GlUtil quad buffers, not from per-instance data.
        GLES20.glEnableVertexAttribArray(this.positionHandle);
        // Two floats per vertex give the 8-byte stride.
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false, 8, GlUtil.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordHandle);
        GLES20.glVertexAttribPointer(this.texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, GlUtil.texCoordBuffer);
        // Four vertices make the quad as two triangles.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Only the position array is disabled here. The texCoord handle goes to
        // FrameBufferUtil.resetBindings along with the 2D texture target.
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        int handle = this.texCoordHandle;
        FrameBufferUtil.resetBindings(handle, GLES20.GL_TEXTURE_2D, 0, 0);
    }
}
