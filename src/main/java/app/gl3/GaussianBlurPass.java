/*
 * Runs one blur shader pass over a 2D texture. The constructor links the shared blur vertex shader
 * with the given fragment shader and looks up its handles. drawBlur clears the target, uploads
 * sigma and the pixel size, and draws a four-corner strip from shared constant buffers. release
 * frees this program, then any chained next pass and any drawers held in passes.
 */
package app.gl3;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.gl.FrameBufferUtil;
import com.velnoza.enhancefox.util.GlConstants;
import classfile.Drawer;

public class GaussianBlurPass extends ShaderProgram {
    public int positionLocation;
    public int texCoordLocation;
    public int inputTextureLocation;
    public int sigmaLocation;

    public int sizeLocation;
    /**
     * Owned by this pass: release frees it and clears the reference.
     */
    public GaussianBlurPass nextPass;
    public FloatBuffer sizeBuffer;
    public int cachedWidth;
    public int cachedHeight;

    public GaussianBlurPass(String fs) {
        super("z_gaussian_vs.glsl", fs, "shader/");
        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        inputTextureLocation = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        sigmaLocation = GLES20.glGetUniformLocation(programId, "sigma");
        sizeLocation = GLES20.glGetUniformLocation(programId, "size");
    }

    @Override
    public void release(){
        super.release();
        if ( nextPass != null){
            nextPass.release();
            nextPass = null;
        }
        if (passes != null) {
            for (Drawer drawer : passes) {
                drawer.release();
            }
            passes = null;
        }
    }

    public Drawer[] passes;

    public final void drawBlur(int textureId, int width, int height, float sigma) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(programId);

        // A stride of 0 tells GL the x,y pairs in the shared buffer are tightly packed.
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, GlConstants.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(positionLocation);

        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, GlConstants.TEXTURE_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordLocation);

        GLES20.glUniform1f(sigmaLocation, sigma);
        // The size buffer is rebuilt only when width or height differ from the cached pair, so a
        // second draw at 1080 by 1920 reuses the first buffer.
        if (width != cachedWidth || height != cachedHeight) {
            this.cachedWidth = width;
            this.cachedHeight = height;
            this.sizeBuffer = FloatBuffer.wrap(new float[]{(float) width, (float) height});
        }
        sizeBuffer.position(0);
        GLES20.glUniform2fv(sizeLocation, 1, sizeBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(inputTextureLocation, 0);

        // This draws a strip, not a fan, so the shared buffers must list their four corners in
        // strip order.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        FrameBufferUtil.resetBindings(texCoordLocation, GLES20.GL_TEXTURE_2D, 0, 0);
    }

}
