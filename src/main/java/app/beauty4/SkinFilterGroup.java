/*
 * Holds a fixed set of five skin filters, all created in the constructor, so a GL context must be
 * current at construction. alpha, radius and framePool are left for callers to set, and this class
 * does no drawing itself.
 */
package app.beauty4;

import app.blur.EvenBlendFilter;
import app.beauty.filter.ModeShaderFilter;
import app.beauty.filter.MixFilter;
import gl.TexturePool;

public class SkinFilterGroup {

    public final EvenBlendFilter hueFilter;//滤镜
    public final MixFilter lutFilter;
    public final ModeShaderFilter overlayFilter;
    public final SkinDetailFilter detailFilter;
    public final SharpenBlurFilter sharpenBlurFilter;

    public float alpha;
    public float radius;

    public TexturePool framePool;

    public SkinFilterGroup() {
        hueFilter = new EvenBlendFilter(1);
        lutFilter = new MixFilter(2);
        overlayFilter = new ModeShaderFilter(2);
        detailFilter = new SkinDetailFilter();
        sharpenBlurFilter = new SharpenBlurFilter();
    }

}
