package app.media.filter.adjust;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * Types 0 to 2 recolour one region of the source (input 0) inside the mask on input 1, the type
 * reaching the shader as u_Type; type 3 merges the three region results (inputs 0 to 2).
 */
public class ColorFilter extends GlFilter {

    public final int type;
    public int typeLocation;

    public ColorFilter(Context context, IntRect size, int type) {
        super(type == 3 ? 3 : 2);
        this.type = type;
        loadProgram(context, R.raw.vertext_shader, type == 3 ? R.raw.media_color_merge_fs : R.raw.media_color_fs);
        typeLocation = GLES20.glGetUniformLocation(program, "u_Type");
        updateViewport(size);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1i(typeLocation, type);
    }
}
