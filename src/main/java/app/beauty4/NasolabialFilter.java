/*
 * Smooths the region picked out by a mask texture. applyMask draws the mask, blurs the input at
 * two radii, blends the input with both blurs into a detail frame, then mixes input, detail frame
 * and mask under a strength uniform. Every intermediate frame comes from framePool and is released
 * once it has been read, and the returned frame belongs to the caller. maskFilter and framePool
 * are not set here and must be assigned before applyMask. setCoordinates keeps both sub-filters on
 * the same geometry as this filter.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.Objects;

import app.asset.AssetLoader;
import app.beauty.filter.FaceMaskFilter;
import app.beauty.filter.GlFilter;
import app.beauty.filter.WrinkleFilter;
import app.gl.GlUtil;
import gl.Frame;
import gl.TexturePool;

/**
 * 法令纹美化滤镜
 *
 */
public class NasolabialFilter extends GlFilter {
    public int maskTexture = -1;

    /**
     * Msk状态绘制
     */
    public FaceMaskFilter maskFilter;
    /**
     * 模糊
     */
    public final WrinkleFilter blurFilter;
    /**
     * 不同放大倍数混合
     */
    public final WrinkleFilter blendFilter;
    public TexturePool framePool;

    public NasolabialFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                loadBeautyShader("format_fs_firm.glsl"), true);
        blurFilter = new WrinkleFilter(2);
        blendFilter = new WrinkleFilter(0);
        // If the asset fails to load, maskTexture stays -1.
        Bitmap maskBitmap = AssetLoader.INSTANCE.loadBitmap("shader/texture/nasolabial_mask.png");
        if (maskBitmap != null) {
            maskTexture = GlUtil.loadTexture(maskBitmap);
            maskBitmap.recycle();
        }
    }

    @Override
    public void release() {
        super.release();
        blurFilter.release();
        blendFilter.release();
        GlUtil.deleteTexture(maskTexture);
    }

    @Override
    public void setCoordinates(float[] vertexData, float[] textureData) {
        super.setCoordinates(vertexData, textureData);
        blurFilter.setCoordinates(vertexData, textureData);
        blendFilter.setCoordinates(vertexData, textureData);
    }

    public Frame applyMask(Frame frame, int width, int height, float strength) {
        Frame mask = framePool.obtain(width, height);
        framePool.bind(mask);
        maskFilter.drawMask(maskTexture, GlUtil.DEFAULT_COORDS);
        framePool.unbind();

        // Radius 0.5 gives a light blur and 3.0 a wider one. Both blurred frames are capped at 720
        // pixels on the long side, so their size can differ from width × height.
        Frame blur1 = blurAtScale(frame, width, height, 0.5f);
        Frame blur2 = blurAtScale(frame, width, height, 3.0f);

        Frame fine = framePool.obtain(width, height);
        framePool.bind(fine);
        blendFilter.drawWithTextures(frame.textureId, blur1.textureId, blur2.textureId);
        framePool.unbind();

        Objects.requireNonNull(framePool.cache);
        blur1.release();
        Objects.requireNonNull(framePool.cache);
        blur2.release();

        Frame output = framePool.obtain(width, height);
        framePool.bind(output);

        // Texture units 0, 1 and 2 are assigned in call order through the post-increment.
        int startLocation = 0;
        GLES20.glUseProgram(programId);
        bindTexture("inputImageTexture", frame.textureId, startLocation++);
        bindTexture("fineTexture", fine.textureId, startLocation++);
        bindTexture("maskTexture", mask.textureId, startLocation++);

        setUniform("strength", "1f", strength);
        draw();
        framePool.unbind();
        Objects.requireNonNull(framePool.cache);
        mask.release();
        Objects.requireNonNull(framePool.cache);
        fine.release();
        return output;
    }

    public final Frame blurAtScale(Frame source, int width, int height, float radius) {
        // Downscales so the longer side is at most 720 before blurring. For 1080×1920, ratio 1920
        // gives scale 0.375 and a 405×720 frame; 640×480 keeps scale 1.
        int maxSize = 720;
        float ratio = Math.max(width, height);
        float scale = ratio > maxSize ? (maxSize / ratio) : 1.0f;
        int scaledW = (int) (width * scale);
        int scaledH = (int) (height * scale);

        Frame temp = framePool.obtain(scaledW, scaledH);
        Frame result = framePool.obtain(scaledW, scaledH);

        framePool.bind(temp);
        // The blur is separable. The first pass steps vertically by radius/scaledH in texture
        // coordinates and the second steps horizontally by radius/scaledW, so radius is measured
        // in scaled pixels.
        blurFilter.drawTexelOffset(source.textureId, 0, radius / scaledH);
        framePool.unbind();

        framePool.bind(result);
        blurFilter.drawTexelOffset(temp.textureId, radius / scaledW, 0);
        framePool.unbind();

        Objects.requireNonNull(framePool.cache);
        temp.release();
        // The caller must release the returned frame.
        return result;
    }
}
