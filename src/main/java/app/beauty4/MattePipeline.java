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
 * The filters of FaceBeautifyFilter's matte pass (types other than 1 and 2): verticalBlurFilter and
 * horizontalBlurFilter blur, skinMaskFilter masks skin colour, skinSmoothFilter smooths,
 * skinToneFilter tones skin, mixFilter mixes and matteFilter composes the matte. texturePool is the
 * TexturePool set by setRenderTarget; drawSkinMask(...) and drawBoxBlur(...) draw into frames from
 * it, which the caller releases.
 */
public class MattePipeline {
    public Object verticalBlurFilter;
    public Object skinMaskFilter;
    public Object horizontalBlurFilter;
    public Object skinSmoothFilter;
    public Object skinToneFilter;
    public Object mixFilter;
    public Object matteFilter;
    public Object texturePool;

    public MattePipeline() {
        this.verticalBlurFilter = new BlurFilter(0);
        this.skinMaskFilter = new ColorMaskFilter(0);
        this.horizontalBlurFilter = new BlurFilter(0);
        this.skinSmoothFilter = new SkinSmoothFilter();
        this.skinToneFilter = new SkinToneFilter();
        this.mixFilter = new MixFilter(0);
        this.matteFilter = new WrinkleFilter(0);
    }

    /** Skin-colour mask of frame, drawn at width x height. */
    public Frame drawSkinMask(Frame frame, int width, int height) {
        TexturePool pool = (TexturePool) this.texturePool;
        ColorMaskFilter maskFilter = (ColorMaskFilter) this.skinMaskFilter;
        Frame out = pool.obtain(width, height);
        pool.bind(out);
        GLES20.glUseProgram(maskFilter.programId);
        maskFilter.bindTexture("inputImageTexture", frame.textureId, 0);
        maskFilter.draw();
        pool.unbind();
        return out;
    }

    /** Separable box blur of frame, one texel of width x height per step. */
    public Frame drawBoxBlur(Frame frame, int width, int height) {
        TexturePool pool = (TexturePool) this.texturePool;
        Frame vertical = pool.obtain(width, height);
        pool.bind(vertical);
        ((BlurFilter) this.verticalBlurFilter).drawWithBlurOffset(frame.textureId, 0.0F, 1.0F / height);
        pool.unbind();
        Frame out = pool.obtain(width, height);
        pool.bind(out);
        ((BlurFilter) this.horizontalBlurFilter).drawWithBlurOffset(vertical.textureId, 1.0F / width, 0.0F);
        pool.unbind();
        vertical.release();
        return out;
    }
}
