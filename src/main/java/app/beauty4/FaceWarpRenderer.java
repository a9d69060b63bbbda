/*
 * Runs a multi-stage face retouch inside the face rectangle and mixes it back over the full frame
 * by intensity. The face region is cropped out, blurred and composited with a blurred face mask.
 * Two small shape passes, a region-cropped mask and Gaussian blurs feed a four-texture combine and
 * a four-texture sharp pass that is positioned by the face centre and size. faceRect, warpProgram
 * and framePool must be set before applyFaceWarp, and every intermediate frame is recycled so only
 * the final frame is returned.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;

import app.asset.AssetLoader;
import app.beauty.filter.FaceMaskFilter;
import app.beauty.filter.ModeShaderFilter;
import app.beauty.filter.MixFilter;
import app.beauty.filter.WrinkleFilter;
import app.blur.BlurFilter;
import app.blur.EvenBlendFilter;
import app.blur.EvenSharpFilter;
import app.blur.RegionFilter;
import gl.Frame;
import gl.TexturePool;
import app.glutil.GlUtil;

public class FaceWarpRenderer {


    /**
     * Both stay -1 when their mask asset fails to load.
     */
    public int maskTextureA;
    public int maskTextureB;
    public final BlurFilter blurFilter;
    /**
     * Composite
     */
    public final WrinkleFilter compositeFilter;  // 合成
    public final BlurFilter shapeFilter;
    public final EvenBlendFilter combineFilter;
    public final RegionFilter warpFilter;
    public final ModeShaderFilter gaussianFilter;
    public final EvenSharpFilter faceParamFilter;
    public final MixFilter intensityFilter;
    public FaceMaskFilter warpProgram;
    /**
     * Normalized face bounds; width and height may be negative, so sizes use abs.
     */
    public RectF faceRect;
    public TexturePool framePool;

    public FaceWarpRenderer() {
        maskTextureA = -1;
        maskTextureB = -1;
        this.blurFilter = new BlurFilter(0);
        this.compositeFilter = new WrinkleFilter(1);
        this.shapeFilter = new BlurFilter(1);
        this.combineFilter = new EvenBlendFilter(0);
        this.warpFilter = new RegionFilter();
        this.gaussianFilter = new ModeShaderFilter(1);
        this.faceParamFilter = new EvenSharpFilter();
        this.intensityFilter = new MixFilter(1);
        //bitmap
        AssetLoader assetLoader = AssetLoader.INSTANCE;
        Bitmap bitmap = assetLoader.loadBitmap("shader/texture/face_mask_3.png");
        if (bitmap != null) {
            this.maskTextureA = GlUtil.loadTexture(bitmap);
            bitmap.recycle();
        }
        Bitmap bitmap2 = assetLoader.loadBitmap("shader/texture/face_mask_4.png");
        if (bitmap2 != null) {
            this.maskTextureB = GlUtil.loadTexture(bitmap2);
            bitmap2.recycle();
        }

    }

    /**
     * Vertical then horizontal blur pass through a temporary frame; the caller must recycle the
     * returned frame.
     */
    public final Frame blurTexture(int texture, int w, int h, float radius) {
        Frame frame1 = this.framePool.obtain(w, h);
        Frame frame2 = this.framePool.obtain(w, h);
        this.framePool.bindFrame(frame1);
        this.blurFilter.drawWithBlurOffset(texture, 0f, radius / h);
        this.framePool.unbindFrame();
        this.framePool.bindFrame(frame2);
        this.blurFilter.drawWithBlurOffset(frame1.textureId, radius / w, 0f);
        this.framePool.unbindFrame();
        frame1.recycle();
        return frame2;
    }

    /**
     * inFrame is read again for the final mix and is not recycled; the caller owns the returned
     * frame.
     */
    public Frame applyFaceWarp(Frame inFrame, int faceMask, int w, int h, float intensity) {
        int outFrame = inFrame.textureId;
        // Face region size in pixels, e.g. width 0.5 and height 0.4 at 1080x1920 give 540x768.
        int w2 = (int) (w * Math.abs(this.faceRect.width()));
        int h2 = (int) (h * Math.abs(this.faceRect.height()));

        float[] faceParams = new float[4];
        RectF faceRect = this.faceRect;
        // Passed in left, bottom, right, top order, which setRegion uses to crop the face area.
        faceParams[0] = faceRect.left;
        faceParams[1] = faceRect.bottom;
        faceParams[2] = faceRect.right;
        faceParams[3] = faceRect.top;
        this.warpFilter.setRegion(faceParams);

        // startFrame1 is reserved now but only becomes the composite target after the blurs.
        Frame startFrame1 = this.framePool.obtain(w2, h2);
        Frame endFrame1 = this.framePool.obtain(w2, h2);
        this.framePool.bindFrame(endFrame1);
        RegionFilter warpFilter = this.warpFilter;
        GLES20.glUseProgram(warpFilter.programId);
        // Copies the face region of the input into endFrame1.
        warpFilter.bindTexture("inputImageTexture", outFrame, 0);
        warpFilter.draw();
        this.framePool.unbindFrame();

        // Blur at width 640 keeping the region's aspect: 640*768/540 = 910 with integer division.
        Frame blur1 = this.blurTexture(endFrame1.textureId,
                640, 640 * h2 / w2, 1f);
        Frame blur2 = this.blurTexture(faceMask, 640,
                640, 1f);
        this.framePool.bindFrame(startFrame1);
        // Combines the cropped face, its blur and the blurred face mask.
        compositeFilter.drawWithTextures(
                endFrame1.textureId, blur1.textureId, blur2.textureId);
        this.framePool.unbindFrame();
        endFrame1.recycle();
        blur1.recycle();
        blur2.recycle();

        // Small frame height keeps aspect at width 320: ceil(320/540*768) = 456.
        int smallHeight = (int) Math.ceil(320f / w2 * h2);
        Frame frame5 = this.framePool.obtain(320, smallHeight);
        this.framePool.bindFrame(frame5);
        // Two shape passes with intensities 100 then 70; the texel steps are fixed constants, not
        // based on the frame size.
        shapeFilter.drawWithIntensity(startFrame1.textureId, 1f / 720f, 1f / 1280f, 100f);
        this.framePool.unbindFrame();
        Frame frame6 = this.framePool.obtain(320, smallHeight);
        this.framePool.bindFrame(frame6);
        shapeFilter.drawWithIntensity(frame5.textureId, 1f / 720f, 1f / 1280f, 70f);
        this.framePool.unbindFrame();
        Frame frame7 = this.framePool.obtain(w2, h2);
        Frame frame8 = this.framePool.obtain(w, h);
        this.framePool.bindFrame(frame8);
        // Mask A is drawn at full frame size, then cropped to the face region so it lines up with
        // the region frames.
        warpProgram.drawMask(this.maskTextureA, GlUtil.DEFAULT_MATRIX);
        this.framePool.unbindFrame();
        this.framePool.bindFrame(frame7);
        warpFilter.drawTexture(frame8.textureId);
        this.framePool.unbindFrame();
        frame8.recycle();
        Frame frame9 = this.framePool.obtain(w2, h2);
        this.framePool.bindFrame(frame9);
        EvenBlendFilter combineFilter = this.combineFilter;
        int texture3 = frame5.textureId;
        int texture4 = frame6.textureId;
        int texture5 = frame7.textureId;
        // Four inputs: composite, both shape passes and the cropped mask A.
        GLES20.glUseProgram(combineFilter.programId);
        combineFilter.bindTexture("inputImageTexture", startFrame1.textureId, 0);
        combineFilter.bindTexture("inputImageTexture2", texture3, 1);
        combineFilter.bindTexture("inputImageTexture3", texture4, 2);
        combineFilter.bindTexture("inputImageTexture4", texture5, 3);
        combineFilter.draw();
        this.framePool.unbindFrame();
        startFrame1.recycle();
        frame5.recycle();
        frame6.recycle();
        frame7.recycle();
        // Two chained Gaussian blurs at 360x360, radius 0.44 then 1.68; blur3 is kept alive
        // because the sharp pass reads it too.
        Frame blur3 = this.blurTextureGaussian(frame9.textureId, 360, 360, 0.44f);
        Frame blur5 = this.blurTextureGaussian(blur3.textureId, 360, 360, 1.68f);
        Frame frame10 = this.framePool.obtain(w2, h2);
        Frame frame11 = this.framePool.obtain(w, h);
        this.framePool.bindFrame(frame11);
        // Mask B goes through the same full-frame draw and region crop as mask A.
        warpProgram.drawMask(this.maskTextureB, GlUtil.DEFAULT_MATRIX);
        this.framePool.unbindFrame();
        this.framePool.bindFrame(frame10);
        warpFilter.drawTexture(frame11.textureId);
        this.framePool.unbindFrame();
        frame11.recycle();

        Frame outFrame2 = this.framePool.obtain(w, h);
        this.framePool.bindFrame(outFrame2);
        EvenSharpFilter sharpFilter = this.faceParamFilter;
        float[] sclae = new float[2];
        float[] offset = new float[2];

        // Face centre and absolute size become the sharp filter's center and size uniforms, which
        // place the region result in the full frame.
        offset[0] = this.faceRect.centerX();
        offset[1] = this.faceRect.centerY();
        for (int i = 0; i < offset.length; i++) {
            sharpFilter.sharpCenter[i] = offset[i];
        }
        sclae[0] = Math.abs(this.faceRect.width());
        sclae[1] = Math.abs(this.faceRect.height());
        for (int i = 0; i < sclae.length; i++) {
            sharpFilter.sharpScale[i] = sclae[i];
        }
        EvenSharpFilter sharpFilter2 = this.faceParamFilter;
        int inTex1 = frame9.textureId;
        int inTex2 = blur3.textureId;
        int inTex3 = blur5.textureId;
        int inTex4 = frame10.textureId;
        // The sharp pass renders at full w by h from four region-sized textures.
        GLES20.glUseProgram(sharpFilter2.programId);
        sharpFilter2.bindTexture("inputImageTexture", inTex1, 0);
        sharpFilter2.bindTexture("inputImageTexture2", inTex2, 1);
        sharpFilter2.bindTexture("inputImageTexture3", inTex3, 2);
        sharpFilter2.bindTexture("inputImageTexture4", inTex4, 3);
        sharpFilter2.setUniform("size", "2f", sharpFilter2.sharpScale);
        sharpFilter2.setUniform("center", "2f", sharpFilter2.sharpCenter);
        sharpFilter2.draw();
        this.framePool.unbindFrame();
        frame9.recycle();
        blur3.recycle();
        blur5.recycle();
        frame10.recycle();

        Frame outFrame3 = this.framePool.obtain(w, h);
        this.framePool.bindFrame(outFrame3);
        MixFilter intensityFilter = this.intensityFilter;
        int texture2 = outFrame2.textureId;
        GLES20.glUseProgram(intensityFilter.programId);
        // Mixes the untouched input with the retouched frame by intensity.
        intensityFilter.bindTexture("inputImageTexture", inFrame.textureId, 0);
        intensityFilter.bindTexture("inputImageTexture2", texture2, 1);
        intensityFilter.setUniform("intensity", "1f", intensity);
        intensityFilter.draw();
        this.framePool.unbindFrame();
        outFrame2.recycle();

        return outFrame3;
    }

    /**
     * Same two-pass pattern as blurTexture but using the Gaussian shader.
     */
    public final Frame blurTextureGaussian(int inTex, int width, int height,
                                           float radius) {
        Frame frame1 = this.framePool.obtain(width, height);
        Frame frame2 = this.framePool.obtain(width, height);
        this.framePool.bindFrame(frame1);
        this.gaussianFilter.drawBlur(inTex, 0f, radius / height);
        this.framePool.unbindFrame();
        this.framePool.bindFrame(frame2);
        this.gaussianFilter.drawBlur(frame1.textureId, radius / width, 0f);
        this.framePool.unbindFrame();
        frame1.recycle();
        return frame2;
    }
}
