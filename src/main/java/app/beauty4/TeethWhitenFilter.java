/*
 * Whitens teeth in three steps. maskFilter draws a teeth mask, whitenFilter maps the whole frame
 * through a teeth LUT at full intensity and zero exposure, and blendFilter mixes that result into
 * the original through the mask at the given strength. maskFilter and framePool must be assigned
 * before apply, and the caller owns the returned frame. isTeethVisible is a separate landmark
 * check that decides whether to apply the effect.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.Objects;

import app.asset.AssetLoader;
import app.beauty.filter.FaceMaskFilter;
import app.beauty.filter.ModeShaderFilter;
import app.beauty.filter.MixFilter;
import app.gl.GlUtil;
import gl.Frame;
import gl.TexturePool;
import app.util2.AppUtils;

/**
 * 牙齿美白滤镜
 *
 */
public class TeethWhitenFilter {

    public int lutTexture = -1;
    public int maskTexture = -1;

    /**
     * Mask渲染video图像
     */
    public FaceMaskFilter maskFilter;
    /**
     * 美白结果与原图混合
     */
    public final MixFilter blendFilter;
    /**
     * 美白颜色
     */
    public final ModeShaderFilter whitenFilter;
    public TexturePool framePool;

    public TeethWhitenFilter() {
        blendFilter = new MixFilter(0);
        whitenFilter = new ModeShaderFilter(0);
        AssetLoader assetLoader = AssetLoader.INSTANCE;
        Bitmap lutBitmap = assetLoader.loadBitmap("shader/texture/teeth_lut.jpg");
        // A missing asset leaves the texture id at -1.
        if (lutBitmap != null) {
            lutTexture = GlUtil.loadTexture(lutBitmap);
            lutBitmap.recycle();
        }
        Bitmap maskBitmap = assetLoader.loadBitmap("shader/texture/teeth_mask.png");
        if (maskBitmap != null) {
            maskTexture = GlUtil.loadTexture(maskBitmap);
            maskBitmap.recycle();
        }
    }

    public Frame apply(Frame frame, int width, int height, float strength) {
        Frame mask = framePool.obtain(width, height);
        framePool.bind(mask);

        maskFilter.drawMask(maskTexture, GlUtil.DEFAULT_COORDS);
        framePool.unbind();

        Frame whiten = framePool.obtain(width, height);
        framePool.bind(whiten);
        GLES20.glUseProgram(whitenFilter.programId);
        whitenFilter.bindTexture("inputImageTexture", frame.textureId, 0);
        whitenFilter.bindTexture("inputImageTexture2", lutTexture, 1);
        whitenFilter.setUniform("intensity", "1f", 1.0f);
        whitenFilter.setUniform("exposure", "1f", 0f);
        whitenFilter.draw();
        framePool.unbind();

        Frame output = framePool.obtain(width, height);
        framePool.bind(output);
        // Strength is the only caller-controlled weight; the LUT pass always runs at intensity 1.
        blendFilter.drawMix(frame.textureId, whiten.textureId, mask.textureId, strength,false);
        framePool.unbind();

        Objects.requireNonNull(framePool.cache);
        whiten.release();
        Objects.requireNonNull(framePool.cache);
        mask.release();
        return output;
    }

    /**
     * 美牙前判断是否微笑露齿
     */
    public boolean isTeethVisible(float[] originFacePoints, float[] faceRectFs) {
        float faceWidth = AppUtils.pointDistance(originFacePoints[0], originFacePoints[1],
                originFacePoints[2], originFacePoints[3]);
        float lipOutMarginPointDistance = AppUtils.pointDistance(faceRectFs[196], faceRectFs[197],
                faceRectFs[204], faceRectFs[205]);
        // The gap between two faceRectFs points (x,y pairs at indices 196–197 and 204–205) is
        // divided by the face width taken from the first four values of originFacePoints. Width
        // 400 with gap 8 gives 0.02, which counts as visible; gap 5 gives 0.0125, which does not.
        // A zero width yields Infinity, which returns true, or NaN with a zero gap, which returns
        // false.
        float teethMarginPercent = lipOutMarginPointDistance / faceWidth;
        return teethMarginPercent > 0.015f;
    }
}
