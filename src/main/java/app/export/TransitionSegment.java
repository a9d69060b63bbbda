/*
 * Wraps one inner segment: the inner segment is drawn into a framebuffer, then that texture is
 * drawn through a blend shader. Mode 0 uses the blend_pre shader and any other mode the blend_last
 * shader. init also initializes the inner segment, so callers need to init only the transition.
 */
package app.export;

import android.opengl.GLES20;
import android.util.Log;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import app.gl.GlUtils;
import render.ShaderFilter;

public class TransitionSegment extends BaseSegment {

    public int width;
    public int height;
    public GLFrameBuffer frameBuffer;
    public BaseSegment inner;
    /**
     * Fixed at construction: 0 selects the entering variant and any other value the leaving one.
     */
    public final int mode;

    @Override
    public void init(int width,int height) {
        switch (mode) {
            case 0:
                Log.d("VideoExporter", "渐入转场初始化");
                this.width = width;
                this.height = height;
                String frag = GlUtils.readRawText(R.raw.fragment_shader_blend_pre);
                filter = new ShaderFilter(frag);
                filter.width = width;
                filter.height = height;
                // The filter start is offset without a shift, as in BlendSegment.
                filter.l_start = offset;
                inner.init(width, height);
                frameBuffer = new GLFrameBuffer();
                break;
            default:
                Log.d("VideoExporter", "渐入转场初始化");
                this.width = width;
                this.height = height;
                frag = GlUtils.readRawText(R.raw.fragment_shader_blend_last);
                filter = new ShaderFilter(frag);
                filter.width = width;
                filter.height = height;
                filter.l_start = offset;
                inner.init(width, height);
                frameBuffer = new GLFrameBuffer();
                break;
        }
    }

    @Override
    public void setTime(float time) {
        // Mode 0 runs the inner segment one second behind (0.5 becomes -0.5); other modes run it
        // one second ahead (0.5 becomes 1.5).
        switch (mode) {
            case 0:
                Log.d("VideoExporter", "startDecodeThread: 转场片段渲染时间" + time);
                filter.time = time;
                inner.setTime(time - 1);
                break;
            default:
                Log.d("VideoExporter", "startDecodeThread: 转场片段渲染时间" + time);
                filter.time = time;
                inner.setTime(time + 1);
        }
    }

    @Override
    public void draw() {
        // 先把内部片段画到帧缓冲，再用其纹理做混合
        switch (mode) {
            case 0:
                // The framebuffer is cleared to transparent black before the inner draw.
                frameBuffer.bindFrameBuffer(width, height);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                inner.draw();
                frameBuffer.unBindFrameBuffer();
                // The texture is attached after unbinding, so the blend samples the finished inner
                // frame.
                filter.textureId = frameBuffer.getAttachedTexture();
                filter.draw(false);
                break;
            default:
                frameBuffer.bindFrameBuffer(width, height);
                GLES20.glClearColor(0, 0, 0, 0);
                GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
                inner.draw();
                frameBuffer.unBindFrameBuffer();
                filter.textureId = frameBuffer.getAttachedTexture();
                filter.draw(false);
        }

    }

    public TransitionSegment(int mode) {
        this.mode = mode;
    }
}
