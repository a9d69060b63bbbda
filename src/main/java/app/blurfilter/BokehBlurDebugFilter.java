/*
 * A GlFilter pairing the shared default vertex shader with the debug blur fragment shader.
 */
package app.blurfilter;

import com.velnoza.enhancefox.cn.R;

import app.gl4.GlFilter;

public class BokehBlurDebugFilter extends GlFilter {
    public BokehBlurDebugFilter() {
        super(R.raw.default_ori_vert, R.raw.blur_bokehblur_metalpetal_debug);
    }
}
