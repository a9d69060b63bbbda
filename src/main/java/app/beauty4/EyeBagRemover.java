/*
 * Softens under-eye bags on one GPU frame and returns a new frame. A downscaled two-pass blur of
 * the input becomes a shadow layer. An alpha pass combines the input with that shadow, and three
 * shift passes are centred on eye landmarks. A mask texture drawn by the face-mask program then
 * limits where the result is mixed back over the original. Every intermediate frame comes from the
 * shared pool and is recycled before returning.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.asset.AssetLoader;
import app.beauty.filter.EyesBagFilter;
import app.beauty.filter.FaceMaskFilter;
import app.beauty.filter.MixFilter;
import app.blur.EvenBlendFilter;
import app.facedetect.ContextHolder;
import gl.Frame;
import gl.TexturePool;
import app.glutil.GlUtil;
import render.filter.GlBufferUtil;

public class EyeBagRemover {

    /**
     * Rebuilt on every removeEyeBags call in pixel units, then handed by reference to the shift
     * filter.
     */
    public float[] leftEyePoints;
    public float[] rightEyePoints;
    public float[] eyeBagSizes;
    public final EvenBlendFilter blurFilter;
    public final EyesBagFilter alphaFilter;
    public final EyesBagFilter shiftFilter;
    public final MixFilter blendFilter;
    /**
     * Neither program nor framePool is assigned here; both are dereferenced in removeEyeBags, so
     * the owner must set them first.
     */
    public FaceMaskFilter program;
    public TexturePool framePool;
    /**
     * Stays 0 when the mask bitmap fails to load.
     */
    public int maskTexture;

    public EyeBagRemover() {
        this.blurFilter = new EvenBlendFilter(1);

        this.alphaFilter = new EyesBagFilter(1);
        this.shiftFilter = new EyesBagFilter(2);
        this.blendFilter = new MixFilter(0);
        //bitmap
        Bitmap bitmap = AssetLoader.INSTANCE.loadBitmap("shader/texture/eyebag_mask.png");
        if (bitmap != null) {
            this.maskTexture = GlUtil.loadTexture(bitmap);
            bitmap.recycle();
        }

    }

    /**
     * Caller keeps ownership of inFrame, which is read by the first and last passes but never
     * recycled, and must recycle the returned frame.
     */
    public Frame removeEyeBags(Frame inFrame, int w, int h,
                               float intensity, float[] landmarks,
                               float[] bagSize) {

        float ratio = 0.6f;
        // The shadow pass runs at 60% size to make the blur cheaper; for 1080x1920 this is
        // 648x1152.
        int wShadow = (int) (w * ratio);
        int hShadow = (int) (h * ratio);
        Frame shadowFrame1 = this.framePool.obtain(wShadow, hShadow);
        Frame shadowFrame2 = this.framePool.obtain(wShadow, hShadow);
        this.framePool.bindFrame(shadowFrame1);
        // Separable blur: first vertical, then horizontal, each offset 1.5 texels of the small
        // frame (1.5/1152 vertically in the example).
        blurFilter.drawWithBlurOffset(inFrame.textureId, 0f, 1.5f / hShadow);
        this.framePool.unbindFrame();
        this.framePool.bindFrame(shadowFrame2);
        blurFilter.drawWithBlurOffset(shadowFrame1.textureId, 1.5f / wShadow, 0f);
        this.framePool.unbindFrame();
        shadowFrame1.recycle();
        Frame shadowFrame = shadowFrame2;

        Frame outFrame1 = this.framePool.obtain(w, h);
        this.framePool.bindFrame(outFrame1);
        EyesBagFilter alphabag = this.alphaFilter;
        alphabag.imageSize[0] = w;
        alphabag.imageSize[1] = h;
        // Bag size scales the alpha filter's sampling step by 0.05 per axis.
        alphabag.texelSize[0] = 0.05f * bagSize[0];
        alphabag.texelSize[1] = 0.05f * bagSize[1];
        alphabag.textureId = inFrame.textureId;
        alphabag.textureId2 = shadowFrame.textureId;
        alphabag.draw();
        this.framePool.unbindFrame();
        shadowFrame.recycle();

        // Points 74 and 77 are the bag centres; 73 and 76 are their partners, and each distance
        // sets that side's radius.
        PointF point1 = getPoint(landmarks, 74);
        PointF point2 = getPoint(landmarks, 77);
        PointF point3 = getPoint(landmarks, 73);
        PointF point4 = getPoint(landmarks, 76);
        float dis1 = ContextHolder.distance(point1, point3);
        float dis2 = ContextHolder.distance(point2, point4);
        this.leftEyePoints = new float[]{point1.x * w, point1.y * h};
        this.rightEyePoints = new float[]{point2.x * w, point2.y * h};
        // Radius is half the normalized distance times the height, e.g. distance 0.04 at h=1920
        // gives 38.4 pixels.
        this.eyeBagSizes = new float[]{0.5f * dis1 * h, 0.5f * dis2 * h};
        shiftFilter.imageSize[0] = w;
        shiftFilter.imageSize[1] = h;
        EyesBagFilter shiftFilter = this.shiftFilter;
        shiftFilter.leftEye = this.leftEyePoints;
        shiftFilter.rightEye = this.rightEyePoints;
        shiftFilter.radius = this.eyeBagSizes;

        Frame inFrame2 = outFrame1;
        // Three ping-pong passes of the shift filter; each recycles its input, so outFrame1 is
        // freed on the first iteration and inFrame2 ends on the last output.
        for (int i = 0; i < 3; i++) {
            Frame outFrame2 = this.framePool.obtain(w, h);
            this.framePool.bindFrame(outFrame2);
            EyesBagFilter shiftFilter2 = this.shiftFilter;
            shiftFilter2.textureId = inFrame2.textureId;
            shiftFilter2.draw();
            this.framePool.unbindFrame();
            inFrame2.recycle();
            inFrame2 = outFrame2;
        }
        //loop end

        Frame frame4 = this.framePool.obtain(w, h);
        this.framePool.bindFrame(frame4);
        program.drawMask(this.maskTexture, GlUtil.DEFAULT_MATRIX);
        this.framePool.unbindFrame();

        Frame outFrame3 = this.framePool.obtain(w, h);
        this.framePool.bindFrame(outFrame3);
        // Mixes original and processed images through the drawn mask, weighted by intensity.
        blendFilter.drawMix(
                inFrame.textureId, inFrame2.textureId, frame4.textureId, intensity, false);
        this.framePool.unbindFrame();
        inFrame2.recycle();
        frame4.recycle();

        return outFrame3;
    }

    /**
     * Landmarks are interleaved x,y pairs in -1..1; this maps them to 0..1, e.g. (-0.2, 0.4)
     * becomes (0.4, 0.7).
     */
    public PointF getPoint(float[] landmarks, int index) {
        int offSet = index * 2;
        float x = landmarks[offSet] * 0.5f + 0.5f;
        float y = landmarks[offSet + 1] * 0.5f + 0.5f;
        return new PointF(x, y);
    }

    /**
     * Frees only the objects created in the constructor; program and framePool are not released
     * here.
     */
    public void release() {
        this.blurFilter.release();
        this.alphaFilter.release();
        this.shiftFilter.release();
        this.blendFilter.release();
        GlBufferUtil.deleteTexture(this.maskTexture);
    }
}
