/*
 * Blurs a frame in three draws. A FilterChain pass copies it into a frame shrunk by scale, a
 * horizontal SkinBlurFilter pass draws that back at full size, and a vertical pass produces the
 * returned frame. renderTarget and a positive scale must be set before blurTexture runs, and the
 * caller releases the result.
 */
package app.beauty4;

import android.opengl.GLES20;

import app.gl3.FilterChain;
import gl.Frame;
import gl.TexturePool;
import gpu.blur.SkinBlurFilter;

/*
处理步骤：
1. 降采样
2. 水平、垂直模糊
*/
public class GlowPipeline {
    public float scale;

    public SkinBlurFilter horizontalBlur;
    public SkinBlurFilter verticalBlur;
    public TexturePool renderTarget;
    public FilterChain shaderProgram;

    public GlowPipeline() {
        if (horizontalBlur == null) {
            horizontalBlur =  new SkinBlurFilter(1);
        }
        if (verticalBlur == null) {
            verticalBlur =  new SkinBlurFilter(0);
        }
        if (shaderProgram == null) {
            shaderProgram = new FilterChain();
        }
    }

    public Frame blurTexture(Frame frame, int width, int height) {
        // For example, scale 2 on 1080x1920 gives 540x960. At the default 0 the float division is
        // infinite and the cast yields Integer.MAX_VALUE.
        int downsampledWidth = (int)(width / scale);
        int downsampledHeight = (int)(height / scale);

        // 降采样到中间纹理
        Frame downsampledFrame = renderTarget.obtain(downsampledWidth, downsampledHeight);
        renderTarget.bind(downsampledFrame);
        // Cleared to transparent black before drawing so the target holds only this pass.
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        shaderProgram.apply(frame.textureId,null,null);
        renderTarget.unbind();

        // The horizontal pass reads the small texture into a full-size target, so it also
        // upsamples.
        Frame fullSizeFrame = renderTarget.obtain(width, height);
        renderTarget.bind(fullSizeFrame);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        // 水平模糊
        horizontalBlur.width = width;
        horizontalBlur.height = height;
        horizontalBlur.drawTexture(downsampledFrame.textureId);
        renderTarget.unbind();

        downsampledFrame.release();

        // 垂直模糊
        Frame verticalBlurredFrame = renderTarget.obtain(width, height);
        renderTarget.bind(verticalBlurredFrame);
        verticalBlur.width = width;
        verticalBlur.height = height;
        verticalBlur.drawTexture(fullSizeFrame.textureId);
        renderTarget.unbind();

        fullSizeFrame.release();

        return verticalBlurredFrame;
    }
}
