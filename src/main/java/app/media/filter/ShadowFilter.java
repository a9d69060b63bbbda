package app.media.filter;

import android.content.Context;

import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * Merges the unblurred input (0) with the two blurred paths (1 and 2) of one blur stage.
 */
public class ShadowFilter extends GlFilter {

    public ShadowFilter(Context context, IntRect size) {
        super(3);
        loadProgram(context, R.raw.vertext_shader, R.raw.media_shadow_fs);
        updateViewport(size);
    }
}
