package app.media.filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * One direction of a two-pass blur. The offsets are in pixels and reach the shader divided by the
 * output size, so a pass with only a vertical offset blurs vertically. Type 0 also reads a mask on
 * input 1.
 */
public class BlurFilter extends GlFilter {

    public final int type;
    public float horizontalOffset;
    public float verticalOffset;
    public int texelWidthLocation;
    public int texelHeightLocation;

    public BlurFilter(Context context, IntRect size, int type) {
        super(type == 0 ? 2 : 1);
        this.type = type;
        loadProgram(context, R.raw.vertext_shader, type == 0 ? R.raw.media_mask_blur_fs : R.raw.media_blur_fs);
        texelWidthLocation = GLES20.glGetUniformLocation(program, "texelWidthOffset");
        texelHeightLocation = GLES20.glGetUniformLocation(program, "texelHeightOffset");
        updateViewport(size);
    }

    public void setHorizontalOffset(float offset) {
        horizontalOffset = offset;
    }

    public void setVerticalOffset(float offset) {
        verticalOffset = offset;
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(texelWidthLocation, horizontalOffset / size.right);
        GLES20.glUniform1f(texelHeightLocation, verticalOffset / size.bottom);
    }
}
