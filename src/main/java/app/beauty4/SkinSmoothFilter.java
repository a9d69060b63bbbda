/*
 * Smooths skin inside a face area using two face meshes. The mapFace mesh draws a skin texture as
 * a mask that guides the smoothing blend at the given strength. The skinFace mesh then draws a
 * face mask that limits where the smoothed result replaces the original. mapFilter and framePool
 * must be assigned before apply, intermediates are released once used, and the output frame
 * belongs to the caller.
 */
package app.beauty4;

import android.graphics.Bitmap;

import java.util.Objects;

import app.asset.AssetLoader;
import app.beauty.filter.FaceMaskFilter;
import app.beauty.filter.MixFilter;
import app.beauty.filter.SkinBlendFilter;
import app.face.FaceDataUtil;
import app.gl.GlUtil;
import gl.Frame;
import gl.TexturePool;
import render.filter.GlBufferUtil;

/**
 * 皮肤美化器。
 */
public class SkinSmoothFilter {

    public final SkinBlendFilter smoothFilter;

    public int skinTexture = -1;
    public int faceMask = -1;
    /**
     * Mask渲染video图像
     */
    public FaceMaskFilter mapFilter;
    /**
     * 滤镜生效部分和原图混合
     */
    public MixFilter blendFilter;
    public TexturePool framePool;

    public SkinSmoothFilter() {
        smoothFilter = new SkinBlendFilter(0);
        // Intensity starts at 0 and is overwritten with the requested strength on every apply.
        smoothFilter.intensity = 0;

        AssetLoader assetLoader = AssetLoader.INSTANCE;

        Bitmap skinBitmap = assetLoader.loadBitmap("shader/texture/skin_texture.png");
        if (skinBitmap != null) {
            skinTexture = GlUtil.loadTexture(skinBitmap);
            skinBitmap.recycle();
        }

        Bitmap maskBitmap = assetLoader.loadBitmap("shader/texture/face_mask_7.png");
        if (maskBitmap != null) {
            faceMask = GlUtil.loadTexture(maskBitmap);
            maskBitmap.recycle();
        }

        blendFilter = new MixFilter(0);
    }

    /**
     * @param strength 优化后的强度
     */
    public Frame apply(Frame frame, int width, int height, float strength, FaceDataUtil.FaceData skinFace, FaceDataUtil.FaceData mapFace) {
        // The mesh must be set before each drawMask, because the same mapFilter draws both masks
        // with different meshes.
        mapFilter.setMaskVertexCoords(mapFace.vertexCoords);
        mapFilter.setMaskTexCoords(mapFace.texCoords);
        mapFilter.setIndices(mapFace.indices);

        Frame positionAreaMask = framePool.obtain(width, height);
        framePool.bind(positionAreaMask);
        float[] coords = GlUtil.DEFAULT_COORDS;
        mapFilter.drawMask(skinTexture, coords);
        framePool.unbind();

        Frame skinSmoothedFrame = framePool.obtain(width, height);
        framePool.bind(skinSmoothedFrame);
        smoothFilter.intensity = strength;
        smoothFilter.drawBlend(frame.textureId, positionAreaMask.textureId);
        framePool.unbind();

        Objects.requireNonNull(framePool.cache);
        positionAreaMask.release();

        mapFilter.setMaskVertexCoords(skinFace.vertexCoords);
        mapFilter.setMaskTexCoords(skinFace.texCoords);
        mapFilter.setIndices(skinFace.indices);

        Frame skinColorArea = framePool.obtain(width, height);
        framePool.bind(skinColorArea);
        mapFilter.drawMask(faceMask, coords);
        framePool.unbind();

        Frame output = framePool.obtain(width, height);
        framePool.bind(output);
        // Strength reaches the result only through smoothFilter.intensity; this final mix uses a
        // fixed weight of 1.
        blendFilter.drawMix(frame.textureId, skinSmoothedFrame.textureId, skinColorArea.textureId, 1f, false);
        framePool.unbind();

        Objects.requireNonNull(framePool.cache);
        skinSmoothedFrame.release();
        Objects.requireNonNull(framePool.cache);
        skinColorArea.release();
        return output;
    }

    public void release() {
        smoothFilter.release();
        GlUtil.deleteTexture(skinTexture);
        // faceMask is reset to -1 after deletion, so a second release skips it.
        if (faceMask != -1) {
            GlBufferUtil.deleteTexture(faceMask);
            faceMask = -1;
        }
        // After release, blendFilter is null, so apply must not be called again.
        if (blendFilter != null) {
            blendFilter.release();
            blendFilter = null;
        }
    }
}
