/*
 * Smooths skin inside a face mask and returns a new pooled frame. The input is blurred three times
 * in a row, and a mask texture is drawn, softened with the blur shader, then blurred again by the
 * wrinkle filter. A blend pass combines original, blurred image and softened mask by intensity.
 * The blur radius grows with the face-size ratios, and framePool, textureProgram, widthRatio and
 * heightRatio must be set before rendering.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.util.ArrayMap;

import app.asset.AssetLoader;
import app.beauty.filter.FaceMaskFilter;
import app.beauty.filter.WrinkleFilter;
import app.blur.EvenBlendFilter;
import gl.Frame;
import gl.TexturePool;
import app.gl3.FilterChain;
import app.glutil.GlUtil;

public class FaceMaskFilterGroup {

    public float widthRatio;
    public float heightRatio;
    public int maskTexture;
    public final ArrayMap<Integer, Integer> textureCache = new ArrayMap<>(4);
    public final WrinkleFilter blurProgram;
    public final EvenBlendFilter blurFilter;
    public final BlurShaderFilter maskFilter;
    public final MaskBlendFilter blendFilter;
    public FilterChain textureProgram;
    public FaceMaskFilter program;
    public TexturePool framePool;

    public FaceMaskFilterGroup() {
        // -1 marks the mask asset as not loaded.
        this.maskTexture = -1;
        this.blurProgram = new WrinkleFilter(2);
        this.blurFilter = new EvenBlendFilter(1);
        this.maskFilter = new BlurShaderFilter();
        this.blendFilter = new MaskBlendFilter(0);

        Bitmap bitmap = AssetLoader.INSTANCE.loadBitmap("shader/texture/face_mask_6.png");
        if (bitmap != null) {
            this.maskTexture = GlUtil.loadTexture(bitmap);
            bitmap.recycle();
        }

    }


    /**
     * Two-pass separable blur at full size, since ratio is 1. It returns frame2, which the caller
     * must recycle, and the input frame is not recycled.
     */
    public final Frame blurTexture(Frame frame, int w, int h, float radius) {
        final float ratio = 1;
        int w2 = (int) (w * ratio);
        int h2 = (int) (h * ratio);
        Frame frame1 = this.framePool.obtain(w2, h2);
        Frame frame2 = this.framePool.obtain(w2, h2);
        this.framePool.bindFrame(frame1);
        blurFilter.drawWithBlurOffset(frame.textureId, 0f, radius / h2);
        this.framePool.unbindFrame();
        this.framePool.bindFrame(frame2);
        blurFilter.drawWithBlurOffset(frame1.textureId, radius / w2, 0f);
        this.framePool.unbindFrame();
        frame1.recycle();
        return frame2;
    }

    /**
     * The maskTexture parameter shadows the field; only the parameter is drawn here.
     */
    public Frame renderFaceMask(Frame inFrame, int maskTexture,
                                int w, int h, float intensity) {
        Frame maskFrame = this.framePool.obtain(w, h);
        this.framePool.bindFrame(maskFrame);
        this.textureProgram.drawTexture(maskTexture, GlUtil.DEFAULT_MATRIX, null);
        this.framePool.unbindFrame();
        // Radius from the smaller scaled face side: ratios 0.5 at 1080x1920 give min(960,
        // 540)/2980*2.76 ≈ 0.50, so each blur uses offset ≈ 2.5.
        float min = Math.min(this.heightRatio * h, this.widthRatio * w) / 2980f * 2.76f * 1;
        // Chained blurs, each recycling its input once the next one exists; blur3 is kept for the
        // blend.
        Frame blur1 = this.blurTexture(inFrame, w, h, min * 5f);
        Frame blur2 = this.blurTexture(blur1, w, h, min * 5f);
        blur1.recycle();
        Frame blur3 = this.blurTexture(blur2, w, h, min * 5f);
        blur2.recycle();

        Frame tempFrame1 = this.framePool.obtain(w, h);
        this.framePool.bindFrame(tempFrame1);
        BlurShaderFilter maskFilter = this.maskFilter;
        int maskTexture2 = maskFrame.textureId;
        // Softens the drawn mask with 5-pixel offsets so the effect fades at the mask edge.
        GLES20.glUseProgram(maskFilter.programId);
        maskFilter.bindTexture("inputImageTexture", maskTexture2, 0);
        GLES20.glUniform2f(maskFilter.sizeLocation, w, h);
        GLES20.glUniform1f(maskFilter.texelWidthLocation, 5f / w);
        GLES20.glUniform1f(maskFilter.texelHeightLocation, 5f / h);
        maskFilter.draw();
        this.framePool.unbindFrame();
        maskFrame.recycle();

        // Second mask blur is 2.6 times the base radius, about 1.30 in the example.
        float radius2 = min * 1.3f * 2f;
        int w2 = (int) (w * 1f);
        int h2 = (int) (h * 1f);
        Frame blur4 = this.framePool.obtain(w2, h2);
        Frame blur5 = this.framePool.obtain(w2, h2);
        this.framePool.bindFrame(blur4);
        blurProgram.drawTexelOffset(tempFrame1.textureId, 0f, radius2 / h2);
        this.framePool.unbindFrame();
        this.framePool.bindFrame(blur5);
        blurProgram.drawTexelOffset(blur4.textureId, radius2 / w2, 0f);
        this.framePool.unbindFrame();
        blur4.recycle();
        tempFrame1.recycle();

        Frame outFrame = this.framePool.obtain(w, h);
        this.framePool.bindFrame(outFrame);
        MaskBlendFilter blendFilter = this.blendFilter;
        int texture2 = blur3.textureId;
        int maskTexture3 = blur5.textureId;
        // Unit 0 holds the original, unit 1 the blurred image and unit 2 the softened mask;
        // intensity sets the blend strength.
        GLES20.glUseProgram(blendFilter.programId);
        blendFilter.bindTexture("inputImageTexture", inFrame.textureId, 0);
        blendFilter.bindTexture("inputImageTexture2", texture2, 1);
        blendFilter.bindTexture("inputImageTexture3", maskTexture3, 2);
        GLES20.glUniform2f(blendFilter.sizeLocation, w, h);
        GLES20.glUniform1f(blendFilter.intensityLocation, intensity);
        blendFilter.draw();
        this.framePool.unbindFrame();
        blur3.recycle();
        blur5.recycle();

        return outFrame;
    }
}
