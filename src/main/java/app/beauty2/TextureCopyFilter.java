/*
 * First pass of the pipeline: owns an external OES texture that the decoder is attached to, and
 * copies its current image into an ordinary pooled frame for the later passes. The constructor
 * creates the texture and shader, so it must run while a GL context is current. apply ignores its
 * input frame and draws the external texture through copyProgram, using matrix as the
 * texture-coordinate transform. The returned frame is new and belongs to the receiver. release
 * deletes the texture and resets textureId to -1.
 */
package app.beauty2;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import app.gl.TextureBinder;
import app.gl3.TextureShader;
import app.gl4.GlUtil;
import app.render.pass.BaseRenderer;
import app.render.pass.DrawPass;
import app.render.pass.RenderTarget;
import gl.Frame;
import gl.TexturePool;
import app.util3.CommonUtils;

import java.nio.FloatBuffer;
import java.util.Objects;

public class TextureCopyFilter extends DrawPass {

    public TextureShader copyProgram;
    public TexturePool texturePool;
    public int textureId = -1;
    /**
     * Texture transform for the external image. It starts zeroed and is uploaded unchanged, so it
     * has to be filled before apply.
     */
    public final float[] matrix = new float[16];

    public TextureCopyFilter(RenderTarget renderer) {
        super(renderer);

        int[] id = new int[1];
        // Issues GL calls, so it needs a current GL context. The external texture is set to linear
        // filtering and clamp-to-edge.
        GLES20.glGenTextures(1, id, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, id[0]);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        this.textureId = id[0];
        this.copyProgram = new TextureShader();
        this.texturePool = ((BaseRenderer) this.renderer).fbo;
    }

    @Override
    public Frame apply(Frame frame, int texWidth, int texHeight) {
        // Each call takes a fresh frame from the pool; the input frame is not read.
        Frame tmpFrame = this.texturePool.obtain(texWidth, texHeight);
        this.texturePool.bindFrame(tmpFrame);
        TextureShader program = this.copyProgram;
        float[] identity = GlUtil.identityMatrix;
        Objects.requireNonNull(program);
        FloatBuffer texCoords = GlUtil.textureBuffer;
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Unit 0, matching the sampler value 0 set below.
        TextureBinder.bindProgramTexture(program.programId, GLES20.GL_TEXTURE0, GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GLES20.glUniform1i(program.textureLocation, 0);
        GLES20.glUniformMatrix4fv(program.texMatrixLocation, 1, false, this.matrix, 0);
        GLES20.glUniformMatrix4fv(program.vertexMatrixLocation, 1, false, identity, 0);
        GLES20.glEnableVertexAttribArray(program.positionLocation);
        GLES20.glVertexAttribPointer(program.positionLocation, 2, GLES20.GL_FLOAT, false, 8, GlUtil.vertexBuffer);
        GLES20.glEnableVertexAttribArray(program.texCoordLocation);
        GLES20.glVertexAttribPointer(program.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoords);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(program.positionLocation);
        GLES20.glDisableVertexAttribArray(program.texCoordLocation);
        // Unbinds the external texture and the program so that later passes start without them.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
        int glGetError = GLES20.glGetError();
        if (glGetError != GLES20.GL_NO_ERROR) {
            Log.e(TextureShader.class.getSimpleName(),
                    new StringBuilder("error code=").append(CommonUtils.glErrorToString(glGetError)).toString());
        }
        this.texturePool.unbindFrame();
        return tmpFrame;
    }

    @Override
    public void release() {
        if (this.copyProgram != null) {
            this.copyProgram.release();
            this.copyProgram = null;
        }

        // -1 marks no texture, so a second release does not delete again.
        if (this.textureId != -1) {
            CommonUtils.deleteTexture(this.textureId);
            this.textureId = -1;
        }

    }
}
