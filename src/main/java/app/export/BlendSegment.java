/*
 * Renders two child segments into two offscreen framebuffers, then blends the two textures with a
 * blend shader. init must run before setTime or draw; first and second are not initialized here,
 * so they need their own init beforehand.
 */
package app.export;

import android.opengl.GLES20;
import android.util.Log;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GLFrameBuffer;
import app.gl.GlUtils;
import render.ShaderFilter;

public class BlendSegment extends BaseSegment {

    public int width;
    public int height;
    public GLFrameBuffer frameBufferA;
    public GLFrameBuffer frameBufferB;
    public BaseSegment first;
    public BaseSegment second;

    @Override
    public void init(int width,int height) {
        Log.d("VideoExporter", "普通转场初始化");
        this.width = width;
        this.height = height;
        String frag = GlUtils.readRawText(R.raw.fragment_shader_blend);
        filter = new ShaderFilter(frag);
        filter.setSize(width,height);
        // The blend filter's start is the segment's own offset, with no shift.
        filter.l_start = offset;
        frameBufferA = new GLFrameBuffer();
        frameBufferB = new GLFrameBuffer();
    }

    @Override
    public void setTime(float time) {
        Log.d("VideoExporter", "startDecodeThread: 转场片段渲染时间" + time);
        filter.time = time;
        // first runs on from its own offset while second is one second behind: at time 0.5, first
        // gets offset + 0.5 and second gets -0.5.
        first.setTime(first.offset + time);
        second.setTime(time - 1);
    }

    @Override
    public void draw() {
        // Each child is cleared to transparent black and drawn into its own framebuffer, so
        // neither can overdraw the other.
        frameBufferA.bindFrameBuffer(width, height);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        first.draw();
        frameBufferA.unBindFrameBuffer();

        frameBufferB.bindFrameBuffer(width, height);
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        second.draw();
        frameBufferB.unBindFrameBuffer();

        // Both textures are attached only after both passes finish, so the blend samples completed
        // frames.
        filter.textureId = frameBufferA.getAttachedTexture();
        filter.secondTextureId = frameBufferB.getAttachedTexture();
        filter.draw(false);
    }

}
