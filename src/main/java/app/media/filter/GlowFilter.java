package app.media.filter;

import android.content.Context;

import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * Type 1 is a single-input pass placed ahead of a blur path; type 0 adds its two inputs (0 and 1)
 * into one glow texture.
 */
public class GlowFilter extends GlFilter {

    public final int type;

    public GlowFilter(Context context, IntRect size, int type) {
        super(type == 0 ? 2 : 1);
        this.type = type;
        loadProgram(context, R.raw.vertext_shader, type == 0 ? R.raw.media_glow_add_fs : R.raw.media_glow_fs);
        updateViewport(size);
    }
}
