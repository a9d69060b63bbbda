package app.media.filter.soften;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * Softens input 0 against its blurred copy (input 1); type 0 also reads a mask on input 2.
 * intensity and strength reach the shader at each render.
 */
public class SoftenFilter extends GlFilter {

    public final int type;
    public float intensity = 1.0f;
    public float strength;
    public int intensityLocation;
    public int strengthLocation;

    public SoftenFilter(Context context, IntRect size, int type) {
        super(type == 0 ? 3 : 2);
        this.type = type;
        loadProgram(context, R.raw.vertext_shader, R.raw.media_soften_fs);
        intensityLocation = GLES20.glGetUniformLocation(program, "intensity");
        strengthLocation = GLES20.glGetUniformLocation(program, "strength");
        updateViewport(size);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1f(intensityLocation, intensity);
        GLES20.glUniform1f(strengthLocation, strength);
    }
}
