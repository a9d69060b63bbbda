package app.media.filter;

import android.content.Context;

import com.velnoza.enhancefox.cn.R;

import app.gfx.GlFilter;
import app.gfx.IntRect;

/**
 * First pass of the blur graphs: draws its single input into an fbo of the given size.
 */
public class PrimaryFilter extends GlFilter {

    public PrimaryFilter(Context context, IntRect size) {
        super(1);
        loadProgram(context, R.raw.vertext_shader, R.raw.media_primary_fs);
        updateViewport(size);
    }
}
