package app.media.filter.adjust;

import android.content.Context;

import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * Combines the source (input 0) with the eye and brow path (input 1) and the nose and lip path
 * (input 2).
 */
public class LineFilter extends GlFilter {

    public LineFilter(Context context, IntRect size) {
        super(3);
        loadProgram(context, R.raw.vertext_shader, R.raw.media_line_fs);
        updateViewport(size);
    }
}
