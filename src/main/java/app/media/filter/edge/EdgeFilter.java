package app.media.filter.edge;

import android.content.Context;
import android.opengl.GLES20;

import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * Full-size last pass: combines the source frame (input 0) with the processed stages along their
 * edges, input 1 for type 1 and inputs 1 and 2 for type 0. type is passed to the shader as
 * u_Type.
 */
public class EdgeFilter extends GlFilter {

    public final int type;
    public int typeLocation;

    public EdgeFilter(Context context, IntRect size, int type) {
        super(type == 0 ? 3 : 2);
        this.type = type;
        loadProgram(context, R.raw.vertext_shader, R.raw.media_edge_fs);
        typeLocation = GLES20.glGetUniformLocation(program, "u_Type");
        updateViewport(size);
    }

    @Override
    public void applyUniforms() {
        GLES20.glUniform1i(typeLocation, type);
    }
}
