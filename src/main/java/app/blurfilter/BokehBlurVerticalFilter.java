/*
 * A GlFilter pairing the shared default vertex shader with the vertical blur fragment shader.
 */
package app.blurfilter;

import com.velnoza.enhancefox.cn.R;

import app.gl4.GlFilter;

public class BokehBlurVerticalFilter extends GlFilter {
    public BokehBlurVerticalFilter() {
        super(R.raw.default_ori_vert, R.raw.blur_bokehblur_metalpetal_vertical);
    }
}
