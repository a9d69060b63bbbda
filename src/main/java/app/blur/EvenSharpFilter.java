/*
 * Holds a sharpen pass built from fixed shader files, with a center defaulting to (0.5, 0.5) and a
 * scale defaulting to (1, 1).
 */
package app.blur;

import app.beauty.filter.GlFilter;

/**
 * 均匀锐化滤镜。
 */
public class EvenSharpFilter extends GlFilter {
    public float[] sharpCenter = new float[]{0.5f, 0.5f};
    public float[] sharpScale = new float[]{1f, 1f};

    public EvenSharpFilter() {
        super(GlFilter.loadBeautyShader("even_sharp_vsh.glsl"), GlFilter.loadBeautyShader("even_sharp_fsh.glsl"), true);
    }


}
