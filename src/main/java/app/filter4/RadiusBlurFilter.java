/*
 * Runs a single-texture blur pass over a full-screen quad through the radius blur fragment shader,
 * with blending on during the draw. The blur parameters live in public fields (width, height, the
 * centre, and an integer radius that starts at 5). They are uploaded as uniforms on every draw, so
 * changes made directly or through setCenter take effect on the next draw without any GL call. The
 * vertex shader is built inline, and the fragment shader is read from a raw resource.
 */
package app.filter4;

import android.graphics.PointF;
import android.opengl.GLES20;

import app.gl.FrameBufferUtil;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.FloatBuffer;

public class RadiusBlurFilter {
    public int program = -1;
    /**
     * width and height stay 0 until a caller sets them; draw uploads them as floats, unchanged.
     */
    public float width;
    public float height;
    public float centerX;
    public float centerY;
    public int radius;
    public int positionHandle;
    public int texCoordHandle;
    public int inputImageTextureHandle;
    public int textureMatrixHandle;
    public int vertexMatrixHandle;
    public int heightHandle;
    public int widthHandle;
    public int centerHandle;
    public int radiusHandle;

    public RadiusBlurFilter() {
        String fragmentSource = GlConstants.readRawResource(R.raw.radius_blur_fs);
        // The position attribute is declared vec4 but is fed two floats per vertex. GL fills the
        // missing z and w with 0 and 1, so each corner becomes (x, y, 0, 1) before the identity
        // vertex matrix is applied.
        String vertexSource = "\n" +
                "precision highp float;\n" +
                "attribute vec4 position;\n" +
                "attribute vec2 textureCoordinate;\n" +
                "varying vec2 vTextureCoordinate;\n" +
                "uniform mat4 vertexMatrix;\n" +
                "uniform mat4 textureMatrix;\n" +
                "void main()\n" +
                "{\n" +
                "    gl_Position = vertexMatrix * position;\n" +
                "    vTextureCoordinate = (textureMatrix * vec4(textureCoordinate, 0.0, 1.0)).xy;\n" +
                "}";
        program = GlConstants.createProgram(vertexSource, fragmentSource);
        positionHandle = GLES20.glGetAttribLocation(program, "position");
        texCoordHandle = GLES20.glGetAttribLocation(program, "textureCoordinate");
        inputImageTextureHandle = GLES20.glGetUniformLocation(program, "inputImageTexture");
        textureMatrixHandle = GLES20.glGetUniformLocation(program, "textureMatrix");
        vertexMatrixHandle = GLES20.glGetUniformLocation(program, "vertexMatrix");
        centerHandle = GLES20.glGetUniformLocation(program, "center");
        radiusHandle = GLES20.glGetUniformLocation(program, "radius");
        widthHandle = GLES20.glGetUniformLocation(program, "width");
        heightHandle = GLES20.glGetUniformLocation(program, "height");
        radius = 5;
    }

    public void draw(int textureID) {
        FloatBuffer gLCubeBuffer = GlConstants.CUBE_BUFFER;
        FloatBuffer gLTextureBuffer = GlConstants.TEXTURE_BUFFER;
        GLES20.glUseProgram(program);
        GLES20.glEnable(GLES20.GL_BLEND);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        GLES20.glUniform1i(inputImageTextureHandle, 0);

        // radius is uploaded through glUniform1i, matching its int field.
        GLES20.glUniform1i(radiusHandle, radius);
        GLES20.glUniform1f(widthHandle, width);
        GLES20.glUniform1f(heightHandle, height);
        GLES20.glUniform2f(centerHandle, centerX, centerY);

        GLES20.glUniformMatrix4fv(textureMatrixHandle, 1, false, GlConstants.IDENTITY_MATRIX, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixHandle, 1, false, GlConstants.IDENTITY_MATRIX, 0);

        // The shared buffer is rewound because glVertexAttribPointer reads from its current
        // position.
        gLCubeBuffer.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, gLCubeBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);

        gLTextureBuffer.position(0);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, gLTextureBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);

        GLES20.glDisableVertexAttribArray(positionHandle);
        FrameBufferUtil.resetBindings(texCoordHandle, GLES20.GL_TEXTURE_2D, 0, 0);
    }

    /**
     * Copies the point's coordinates; nothing is sent to GL until the next draw.
     */
    public void setCenter(PointF center) {
        centerX = center.x;
        centerY = center.y;
    }
}
