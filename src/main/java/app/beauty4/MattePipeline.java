package app.beauty4;

import android.opengl.GLES20;

import app.beauty.filter.MixFilter;
import app.beauty.filter.SkinSmoothFilter;
import app.beauty.filter.SkinToneFilter;
import app.beauty.filter.WrinkleFilter;
import app.blur.BlurFilter;
import app.filter.shader.ColorMaskFilter;
import gl.Frame;
import gl.TexturePool;

/**
 * The filters of FaceBeautifyFilter's matte pass (types other than 1 and 2), held under the short
 * names it reads: b and d blur vertically and horizontally, c masks skin colour, e smooths, f tones
 * skin, g mixes and h composes the matte. i is the TexturePool set by setRenderTarget; g(...) and
 * e(...) draw into frames from it, which the caller releases.
 */
public class MattePipeline {
    public Object b;
    public Object c;
    public Object d;
    public Object e;
    public Object f;
    public Object g;
    public Object h;
    public Object i;

    public MattePipeline() {
        this.b = new BlurFilter(0);
        this.c = new ColorMaskFilter(0);
        this.d = new BlurFilter(0);
        this.e = new SkinSmoothFilter();
        this.f = new SkinToneFilter();
        this.g = new MixFilter(0);
        this.h = new WrinkleFilter(0);
    }

    /** Skin-colour mask of frame, drawn at width x height. */
    public Frame g(Frame frame, int width, int height) {
        TexturePool pool = (TexturePool) this.i;
        ColorMaskFilter maskFilter = (ColorMaskFilter) this.c;
        Frame out = pool.obtain(width, height);
        pool.bind(out);
        GLES20.glUseProgram(maskFilter.programId);
        maskFilter.bindTexture("inputImageTexture", frame.textureId, 0);
        maskFilter.draw();
        pool.unbind();
        return out;
    }

    /** Separable box blur of frame, one texel of width x height per step. */
    public Frame e(Frame frame, int width, int height) {
        TexturePool pool = (TexturePool) this.i;
        Frame vertical = pool.obtain(width, height);
        pool.bind(vertical);
        ((BlurFilter) this.b).drawWithBlurOffset(frame.textureId, 0.0F, 1.0F / height);
        pool.unbind();
        Frame out = pool.obtain(width, height);
        pool.bind(out);
        ((BlurFilter) this.d).drawWithBlurOffset(vertical.textureId, 1.0F / width, 0.0F);
        pool.unbind();
        vertical.release();
        return out;
    }
}
