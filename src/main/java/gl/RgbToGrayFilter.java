/*
 * Converts a texture to one gray byte per pixel on the GPU. renderToBytes draws the texture
 * through a luma shader into an offscreen frame buffer of the size given to setSize, reads the
 * RGBA result back and keeps one channel of each pixel. The program and frame buffer are built on
 * the first render and kept until release, and the readback buffer is reused across calls and only
 * ever grows. setSize has to come first, since width and height start at 0.
 */
package gl;

import android.opengl.GLES20;

import com.velnoza.enhancefox.util.GlConstants;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.gl.FrameBuffer;

/**
 * Turns a texture into its luminance, one byte per pixel, at width by height: the texture is
 * drawn through a gray shader into a frame buffer and read back.
 */
public class RgbToGrayFilter {

    /**
     * Positions pass through unchanged, so the quad in the shared vertex buffer must already be in
     * clip space to cover the target.
     */
    private static final String VERTEX =
            "attribute vec4 position;\n" +
            "attribute vec2 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate;\n" +
            "}";
    /**
     * The weights are the Rec. 601 luma weights and sum to 1, so y stays in 0..1. Pure red (1,0,0)
     * gives 0.299, which reads back as about 76. Writing y to all three colour channels lets the
     * readback take any one of them.
     */
    private static final String FRAGMENT =
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputImageTexture;\n" +
            "void main() {\n" +
            "    vec3 rgb = texture2D(inputImageTexture, textureCoordinate).rgb;\n" +
            "    float y = dot(rgb, vec3(0.299, 0.587, 0.114));\n" +
            "    gl_FragColor = vec4(y, y, y, 1.0);\n" +
            "}";

    /**
     * 0 means not yet built; renderToBytes builds the program and the frame buffer together when
     * it sees 0, and release sets it back to 0.
     */
    public int program;
    public int width;
    public int height;
    public FrameBuffer frameBuffer;
    public ByteBuffer pixels;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * The gray value of each pixel of texture, row by row from the bottom.
     */
    public byte[] renderToBytes(int texture) {
        if (program == 0) {
            program = GlConstants.createProgram(VERTEX, FRAGMENT);
            frameBuffer = new FrameBuffer(0);
        }
        // The viewport matches the frame buffer size so the quad fills exactly the width x height
        // area that is read back.
        frameBuffer.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(program);
        // Attribute locations are looked up again on every call rather than cached.
        int position = GLES20.glGetAttribLocation(program, "position");
        int texCoord = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        // The texture goes on unit 0, and the sampler uniform is set to 0 to match.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, GlConstants.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, GlConstants.TEX_COORD_BUFFER);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);

        int count = width * height;
        // RGBA readback needs 4 bytes per pixel; 640x480 needs 1,228,800. The buffer is replaced
        // only when it is too small, so a later smaller size reuses the larger one.
        if (pixels == null || pixels.capacity() < count * 4) {
            pixels = ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder());
        }
        // Resets the position so glReadPixels writes from the start of the buffer.
        pixels.clear();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        frameBuffer.unbind();
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);

        // Pixel i starts at byte 4i; its first byte (red) equals y because the shader wrote y to
        // every channel. The absolute get does not move the buffer position.
        byte[] gray = new byte[count];
        for (int i = 0; i < count; i++) {
            gray[i] = pixels.get(i * 4);
        }
        return gray;
    }

    /**
     * Resets each field after freeing it, so a second call does nothing and a later renderToBytes
     * builds them again; the readback buffer is kept.
     */
    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (frameBuffer != null) {
            frameBuffer.destroy();
            frameBuffer = null;
        }
    }
}
