/*
 * Builds a mask from input 0 in a single pass. The offset and radius fields are plain values that
 * callers may change at any time; applyUniforms sends them to the shader on each render.
 */
package app.media.filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * Builds the shape mask from input 0; radius (pixels) and offset reach the shader at each render.
 */
public class MaskFilter extends GlFilter {

    public float offset;
    /**
     * Defaults to 1 pixel until a caller sets it.
     */
    public float radius = 1.0f;
    public int offsetLocation;
    public int radiusLocation;

    public MaskFilter(Context context, IntRect size) {
        super(1);
        loadProgram(context, R.raw.vertext_shader, R.raw.media_mask_fs);
        offsetLocation = GLES20.glGetUniformLocation(program, "offset");
        radiusLocation = GLES20.glGetUniformLocation(program, "radius");
        updateViewport(size);
    }

    @Override
    public void applyUniforms() {
        // Reading the fields at draw time means a change takes effect on the next render without
        // rebuilding the filter.
        GLES20.glUniform1f(offsetLocation, offset);
        GLES20.glUniform1f(radiusLocation, radius);
    }
}
