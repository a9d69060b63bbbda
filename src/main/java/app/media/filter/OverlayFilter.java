package app.media.filter;

import android.content.Context;

import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * Full-size last pass: overlays the processed stages (input 1) on the source frame (input 0).
 */
public class OverlayFilter extends GlFilter {

    public OverlayFilter(Context context, IntRect size) {
        super(2);
        loadProgram(context, R.raw.vertext_shader, R.raw.media_overlay_fs);
        updateViewport(size);
    }
}
