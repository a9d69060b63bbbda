/*
 * A GlFilter pairing the shared default vertex shader with the bravo blur fragment shader.
 */
package app.blurfilter;

import com.velnoza.enhancefox.cn.R;

import app.gl4.GlFilter;

public class BokehBlurBravoFilter extends GlFilter {
    public BokehBlurBravoFilter() {
        super(R.raw.default_ori_vert, R.raw.blur_bokehblur_metalpetal_bravo);
    }
}
