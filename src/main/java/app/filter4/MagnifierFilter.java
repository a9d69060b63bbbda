/*
 * Draws a quad through the magnifier shader, passing an inner radius, an outer radius and a centre
 * point, and optionally a background texture with its own coordinates. draw is the single-texture
 * entry point: it forwards to drawWithBackground with no background, which sets isOverlay to 0.
 * With a background, the shader gets a second texture on unit 1 and isOverlay is set to 1. Vertex
 * and coordinate buffers are created lazily on the first call that supplies data, then refilled
 * and reused.
 */
package app.filter4;

import android.opengl.GLES20;
import android.util.Log;

import app.gl.FrameBufferUtil;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.GlConstants;

import java.nio.FloatBuffer;

public class MagnifierFilter {

    public FloatBuffer vertexBuffer;
    public FloatBuffer texCoordBuffer;
    public FloatBuffer bgTexCoordBuffer;
    /**
     * Four clip-space corners in triangle-strip order (bottom-left, top-left, bottom-right,
     * top-right), which cover the whole viewport with two triangles.
     */
    public float[] vertices = {
            -1, -1,
            -1, 1,
            1, -1,
            1, 1
    };

    public int program;
    public int positionHandle;
    public int bgTextureCoordHandle;
    public int textureCoordHandle;
    public int insideRHandle;
    public int outerRHandle;
    public int centerHandle;
    public int textureHandle;
    public int isOverlayHandle;
    public int backTextureHandle;

    public float insideR;
    public float outerR;

    public MagnifierFilter() {
        String fs = GlConstants.readRawResource(R.raw.magnifierfilter_fs);
        String vs = GlConstants.readRawResource(R.raw.magnifierfilter_vs);
        program = GlConstants.createProgram(vs, fs);

        positionHandle = GLES20.glGetAttribLocation(program, "position");
        bgTextureCoordHandle = GLES20.glGetAttribLocation(program, "bgTextureCoord");
        textureCoordHandle = GLES20.glGetAttribLocation(program, "textureCoord");
        insideRHandle = GLES20.glGetUniformLocation(program, "insideR");
        outerRHandle = GLES20.glGetUniformLocation(program, "outerR");
        centerHandle = GLES20.glGetUniformLocation(program, "center");
        textureHandle = GLES20.glGetUniformLocation(program, "texture");
        isOverlayHandle = GLES20.glGetUniformLocation(program, "isOverlay");
        backTextureHandle = GLES20.glGetUniformLocation(program, "backTexture");

        // Radii are stored in pixels: 47 dp and 50 dp converted for the device density, so the
        // outer ring extends 3 dp beyond the inner one.
        insideR = AppUtils.dpToPx(47);
        outerR = AppUtils.dpToPx(50);
    }

    public void draw(float[] center, float[] texCoord, int bitmapTexture) {
        drawWithBackground(center, texCoord, bitmapTexture, null, -1);
    }

    public void drawWithBackground(float[] center, float[] texCoord,
                                   int bitmapTexture, float[] bgTexCoord, int backGroundTexture) {
        GLES20.glUseProgram(program);
        if (texCoord != null) {
            // The buffer is sized by the first array it receives and is refilled in place
            // afterwards. A later, longer array would overflow it on put. put leaves the position
            // at the end, which is why the buffer is rewound.
            if (texCoordBuffer == null) {
                texCoordBuffer = GlConstants.createFloatBuffer(texCoord);
            }
            texCoordBuffer.put(texCoord);
            texCoordBuffer.position(0);
        }
        if (bgTexCoord != null) {
            if (bgTexCoordBuffer == null) {
                bgTexCoordBuffer = GlConstants.createFloatBuffer(bgTexCoord);
            }
            bgTexCoordBuffer.put(bgTexCoord);
            bgTexCoordBuffer.position(0);
        }
        if (vertexBuffer == null) {
            vertexBuffer = GlConstants.createFloatBuffer(vertices);
        }

        // A stride of 0 tells GL that the float pairs are tightly packed.
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        GLES20.glUniform1f(insideRHandle, insideR);
        GLES20.glUniform1f(outerRHandle, outerR);
        GLES20.glUniform2fv(centerHandle, 1, center, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, bitmapTexture);
        GLES20.glUniform1i(textureHandle, 0);
        // The overlay path is taken when either a background texture id other than -1 or
        // background coordinates are given.
        if (backGroundTexture != -1 || bgTexCoord != null) {
            Log.d("MagnifierFilter", "draw: 绘制底图");
            GLES20.glVertexAttribPointer(bgTextureCoordHandle, 2, GLES20.GL_FLOAT, false, 0, bgTexCoordBuffer);
            GLES20.glEnableVertexAttribArray(bgTextureCoordHandle);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, backGroundTexture);
            GLES20.glUniform1i(backTextureHandle, 1);
            GLES20.glUniform1i(isOverlayHandle, 1);
        } else {
            Log.d("MagnifierFilter", "draw: 正常绘制");
            GLES20.glUniform1i(isOverlayHandle, 0);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        FrameBufferUtil.resetBindings(bgTextureCoordHandle, GLES20.GL_TEXTURE_2D, 0, 0);
    }
}
