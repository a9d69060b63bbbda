package app.media.filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * Blends the source (input 0) with the blurred path (input 1), limited by the mask on input 2.
 * radius, strength and intensity reach the shader at each render.
 */
public class ToneFilter extends GlFilter {

    public float radius = 1.0f;
    public float strength;
    public float intensity = 1.0f;
    public int radiusLocation;
    public int strengthLocation;
    public int intensityLocation;

    public ToneFilter(Context context, IntRect size) {
        super(3);
        loadProgram(context, R.raw.vertext_shader, R.raw.media_tone_fs);
        radiusLocation = GLES20.glGetUniformLocation(program, "radius");
        strengthLocation = GLES20.glGetUniformLocation(program, "strength");
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity");
        updateViewport(size);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(radiusLocation, radius);
        GLES20.glUniform1f(strengthLocation, strength);
        GLES20.glUniform1f(intensityLocation, intensity);
    }
}
