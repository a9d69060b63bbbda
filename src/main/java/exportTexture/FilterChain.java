package exportTexture;

import android.opengl.GLES20;

import java.util.List;

import app.gl2.GlFilter;

/**
 * A video template's shader passes run in order over one frame: each pass but the last renders
 * into its own frame buffer and hands that texture to the next; the last draws into the bound
 * target. Time, duration and key frames are the template clock the passes animate by.
 */
public class FilterChain {

    public final List<GlFilter> filters;
    public final int mode;
    public int width;
    public int height;
    public float[] keyframes;

    public FilterChain(List<GlFilter> filters, int mode) {
        this.filters = filters;
        this.mode = mode;
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        for (GlFilter filter : filters) {
            filter.width = width;
            filter.height = height;
        }
    }

    /**
     * Seconds since the template started.
     */
    public void setTime(float time) {
        for (GlFilter filter : filters) {
            filter.time = time;
        }
    }

    /**
     * The template's length in seconds.
     */
    public void setDuration(float duration) {
        for (GlFilter filter : filters) {
            filter.totalTime = duration;
        }
    }

    public void setKeyframes(float[] keyframes) {
        this.keyframes = keyframes;
    }

    public void draw(int textureId) {
        int texture = textureId;
        int last = filters.size() - 1;
        for (int i = 0; i < last; i++) {
            texture = filters.get(i).renderToTexture(texture, false);
        }
        if (last >= 0) {
            GLES20.glViewport(0, 0, width, height);
            filters.get(last).onDraw(texture, false);
        }
    }

    /**
     * Like draw, with the mask video textures handed out in order to the passes' extra texture
     * slots; masks is used up.
     */
    public void drawWithMasks(int textureId, List<Integer> masks) {
        int texture = textureId;
        int last = filters.size() - 1;
        for (int i = 0; i < last; i++) {
            GlFilter filter = filters.get(i);
            filter.frameBuffer.bindFrameBuffer(width, height);
            filter.drawWithExtraTextures(texture, masks, false);
            filter.frameBuffer.unBindFrameBuffer();
            texture = filter.frameBuffer.getAttachedTexture();
        }
        if (last >= 0) {
            GLES20.glViewport(0, 0, width, height);
            filters.get(last).drawWithExtraTextures(texture, masks, false);
        }
    }

    public void release() {
        for (GlFilter filter : filters) {
            if (filter.program != 0) {
                GLES20.glDeleteProgram(filter.program);
                filter.program = 0;
            }
            if (filter.frameBuffer != null) {
                filter.frameBuffer.destroyFrameBuffer();
            }
        }
    }
}
