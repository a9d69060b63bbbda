/*
 * Runs one of two rendering jobs, chosen by the constructor used. Mode 0 refreshes
 * CompositeEditActivity's before/after contrast view with EnhanceManager's output bitmap and a
 * given result bitmap, setting blur and text according to the effect type. Mode 1 renders a blur
 * on BlurManager under its lock: four shader passes move data through three scratch framebuffers,
 * the result is drawn through the pipeline twice, and then it is read back into a bitmap cached
 * per type and passed to the callback. Mode 1 issues GLES20 calls, so it needs a current GL
 * context on the thread that runs it.
 */
package app.callback3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLES20;

import app.enhance.EnhanceManager;
import com.velnoza.enhancefox.activity.CompositeEditActivity;
import com.velnoza.enhancefox.bean.BlurShapeInfo;
import com.velnoza.enhancefox.filter.Rotation;
import com.velnoza.enhancefox.util.BlurManager;
import com.velnoza.enhancefox.util.BlurManager.BlurCallback;
import com.velnoza.enhancefox.util.GlConstants;

public final class ProcessTask implements Runnable {
    public final int height;
    /**
     * Holds a Bitmap in mode 0 and a BlurCallback in mode 1; target likewise holds either the
     * activity or the BlurManager.
     */
    public final Object callback;
    public final Object target;
    public final int flag;
    public final int width;
    public final int mode;
    @Override
    public final void run() {
        switch (mode) {
            case 0:{
                CompositeEditActivity activity = (CompositeEditActivity) target;
                int wid = width;
                int hei = height;
                int type = flag;
                Bitmap deepCopyBm = (Bitmap) callback;
                // A finishing or destroyed activity skips the update entirely, and the passed
                // bitmap goes unused.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Bitmap bitmap = EnhanceManager.getInstance().getOutputBitmap(wid, hei);
                    activity.binding.contrastView.setOriginBm(bitmap);
                    activity.contrastFilter.setBitmap(bitmap, false);
                    activity.binding.contrastView.setShowText(type == 1);
                    if (activity.needBlur(type)) {
                        activity.blurFilter.setBlurSize(6);
                    }
                    else activity.blurFilter.setBlurSize(0);
                    activity.binding.contrastView.setResultBitmap(deepCopyBm, true, true, false);
                    // Only a contrast mode of 0 is changed, to 1; any other mode already set is
                    // kept.
                    if (activity.binding.contrastView.getContrastMode() == 0) activity.binding.contrastView.setContrastMode(1);
                    activity.binding.contrastView.requestRender();

                }
                break;
            }
            default:{
                BlurManager blurManager = (BlurManager) target;
                // These locals undo the shifted storage of the second constructor.
                int type = width;
                int width = height;
                int height = flag;
                BlurCallback callback = (BlurCallback) this.callback;
                synchronized (blurManager.lock) {
                    blurManager.blurMode = type;
                    // Blur strength scales the intensity by the image's longer side in hundreds of
                    // pixels, capped at 20. Intensity 50 on 1080x1920 gives 0.5 × 19.2 = 9.6,
                    // while on 4000x3000 the cap gives 0.5 × 20 = 10.
                    float index = (blurManager.getBlurIntensity() / 100f) * Math.min(20f, (Math.max(width, height) / 100f));
                    int mode = blurManager.blurMode;
                    int shapeMode = 0;
                    // Modes 3 and 4 are the shaped blurs: 3 uses the round settings and 4 the line
                    // settings. Other modes fall back to the round shape info and reverse flag,
                    // which the shape and reverse uniforms below then do not use.
                    if (mode == 3 || mode == 4) {
                        shapeMode = 1;
                    }
                    // Pass 1 draws the source texture through smartBlurPass into scratch buffer A.
                    // The viewport is reset for each target so that every pass covers the full
                    // width by height.
                    blurManager.scratchBufferA.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    blurManager.smartBlurPass.setTexture(0, blurManager.textureId);
                    blurManager.smartBlurPass.setFloatVec2("uSize", new float[]{width, height});
                    blurManager.smartBlurPass.setFloat("uIndensity", index);
                    // Smoothness is divided by 100; modes other than 3 and 4 use a fixed 30,
                    // giving 0.3.
                    blurManager.smartBlurPass.setFloat("uSmooth", (mode == 3 ? blurManager.project.projectBlur.smoothRound : (mode == 4 ? blurManager.project.projectBlur.smoothLine : 30)) / 100f);
                    BlurShapeInfo shapeInfo = mode == 3 ? blurManager.project.projectBlur.shapeInfoRound : (mode == 4 ? blurManager.project.projectBlur.shapeInfoLine : blurManager.project.projectBlur.shapeInfoRound);
                    boolean reverse = mode == 3 ? blurManager.project.projectBlur.reverseRound : (mode == 4 ? blurManager.project.projectBlur.reverseLine : blurManager.project.projectBlur.reverseRound);
                    if (shapeMode != 0 && shapeInfo != null) {
                        // The shape centre is normalised by the video view size, with y flipped
                        // for GL's bottom-left origin: (540, 480) in a 1080x1920 view becomes
                        // (0.5, 0.75). When there is no position, uCenter is not set in this run.
                        if (shapeInfo.position != null)
                            blurManager.smartBlurPass.setFloatVec2("uCenter", new float[]{shapeInfo.position.x / blurManager.videoView.getWidth(), 1f - (shapeInfo.position.y / blurManager.videoView.getHeight())});
                    }
                    blurManager.smartBlurPass.setFloat("uScaleX", shapeMode != 0 && shapeInfo != null ? shapeInfo.scale : 0f);
                    blurManager.smartBlurPass.setFloat("uScaleY", shapeMode != 0 && shapeInfo != null ? shapeInfo.scale : 0f);
                    // Rotation in degrees becomes a fraction offset by one half: 0° gives 0.5 and
                    // 90° gives 0.75. Without a shape, scale and rotation are both 0.
                    blurManager.smartBlurPass.setFloat("uRotate", shapeMode != 0 && shapeInfo != null ? shapeInfo.rotate / 360f + 0.5f : 0f);
                    blurManager.smartBlurPass.setFloat("uDebug", 0f);
                    boolean isSmartBlur = mode == 3 || mode == 4;
                    if (isSmartBlur) {
                        blurManager.smartBlurPass.setFloat("uReverse", (reverse ? 1f : 0f));
                    } else {
                        blurManager.smartBlurPass.setFloat("uReverse", 0f);
                    }
                    // uType is 0 only for type 3 and is 1 for every other type.
                    blurManager.smartBlurPass.setFloat("uType", type == 3 ? 0f : 1f);
                    blurManager.smartBlurPass.onDraw(true, false);
                    blurManager.scratchBufferA.unBindFrameBuffer();

                    // Pass 2 blurs A into B. A must keep its content until pass 3 has read it.
                    blurManager.scratchBufferB.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    blurManager.normalBlurPass.setTexture(0, blurManager.scratchBufferA.getAttachedTexture());
                    blurManager.normalBlurPass.setFloatVec2("uSize", new float[]{width, height});
                    blurManager.normalBlurPass.setFloat("uIndensity", index);
                    blurManager.normalBlurPass.setFloat("uAngle", 0f);
                    blurManager.normalBlurPass.onDraw(true, false);
                    blurManager.scratchBufferB.unBindFrameBuffer();

                    // Pass 3 combines B and A into C.
                    blurManager.scratchBufferC.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    blurManager.motionBlurPass.setTexture(0, blurManager.scratchBufferB.getAttachedTexture());
                    blurManager.motionBlurPass.setTexture(1, blurManager.scratchBufferA.getAttachedTexture());
                    blurManager.motionBlurPass.setFloatVec2("uSize", new float[]{width, height});
                    blurManager.motionBlurPass.setFloat("uIndensity", index);
                    blurManager.motionBlurPass.setFloat("uAngle", 0f);
                    blurManager.motionBlurPass.onDraw(true, false);
                    blurManager.scratchBufferC.unBindFrameBuffer();

                    // Pass 4 reuses A as its target, which works only because passes 2 and 3 have
                    // already consumed A's earlier content. It mixes the source texture with B and
                    // C.
                    blurManager.scratchBufferA.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    blurManager.boxBlurPass.setTexture(0, blurManager.textureId);
                    blurManager.boxBlurPass.setTexture(1, blurManager.scratchBufferB.getAttachedTexture());
                    blurManager.boxBlurPass.setTexture(2, blurManager.scratchBufferC.getAttachedTexture());
                    blurManager.boxBlurPass.setFloatVec2("uSize", new float[]{width, height});
                    blurManager.boxBlurPass.setFloat("uIndensity", index);
                    blurManager.boxBlurPass.setFloat("uAngle", 0f);
                    blurManager.boxBlurPass.setRotation(Rotation.NORMAL, false, false);
                    blurManager.boxBlurPass.onDraw(true, false);
                    blurManager.scratchBufferA.unBindFrameBuffer();
                    int belowTexture = blurManager.scratchBufferA.getAttachedTexture();
                    // The result in A is drawn through the pipeline into frameBufferB, which is
                    // first cleared to opaque white. Then B's texture is drawn again, with the
                    // identity matrix, into frameBufferC.
                    blurManager.frameBufferB.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    GLES20.glClearColor(1f, 1f, 1f, 1f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    blurManager.pipeline.drawFrame(null, null, null, null, belowTexture);
                    int squareTexture = blurManager.frameBufferB.getAttachedTexture();
                    blurManager.frameBufferB.unBindFrameBuffer();
                    // frameBufferC stays bound: the bitmaps below are read back from it
                    blurManager.frameBufferC.bindFrameBuffer(width, height);
                    GLES20.glViewport(0, 0, width, height);
                    GLES20.glClearColor(1f, 1f, 1f, 1f);
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    blurManager.pipeline.drawFrame(null, null, GlConstants.IDENTITY_MATRIX, null, squareTexture);
                    Bitmap currentBitmap = null;
                    switch (type) {
                        case 1:
                            // For type 1, the capture is overlaid with cachedBitmap7 when it
                            // exists, then copied into a fresh bitmap of the same size and config,
                            // after which the capture itself is recycled.
                            blurManager.recycleBitmap(blurManager.cachedBitmap2);
                            Bitmap bitmap = BlurManager.captureScreenBitmap(width, height);
                            Canvas canvas = new Canvas(bitmap);
                            if (blurManager.cachedBitmap7 != null)
                                canvas.drawBitmap(blurManager.cachedBitmap7, 0, 0, null);
                            blurManager.cachedBitmap2 = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
                            Canvas canvas2 = new Canvas(blurManager.cachedBitmap2);
                            canvas2.drawBitmap(bitmap, 0, 0, null);
                            blurManager.recycleBitmap(bitmap);
                            currentBitmap = blurManager.cachedBitmap2;
                            break;
                        case 3:
                            blurManager.recycleBitmap(blurManager.cachedBitmap4);
                            blurManager.cachedBitmap4 = BlurManager.captureScreenBitmap(width, height);
                            currentBitmap = blurManager.cachedBitmap4;
                            break;
                        case 4:
                            blurManager.recycleBitmap(blurManager.cachedBitmap5);
                            blurManager.cachedBitmap5 = BlurManager.captureScreenBitmap(width, height);
                            currentBitmap = blurManager.cachedBitmap5;
                            break;
                        default:
                            // Each type owns one cache slot: types 1, 3 and 4 each have their own,
                            // and all other types share the default slot. A slot's previous bitmap
                            // is recycled before it is replaced.
                            blurManager.recycleBitmap(blurManager.cachedBitmap1);
                            blurManager.cachedBitmap1 = BlurManager.captureScreenBitmap(width, height);
                            currentBitmap = blurManager.cachedBitmap1;
                    }

                    // The callback receives the cached instance itself rather than a copy, and it
                    // is called while the lock is still held. The next run for the same type
                    // recycles that bitmap, so it must not be used after that.
                    if (callback != null) {
                        callback.onResult(currentBitmap);
                    }

                }
            }
        }
    }
    public ProcessTask(CompositeEditActivity activity, int wid, int hei, int type, Bitmap deepCopyBm) {
        mode=0;
        {
            this.target = activity;
            this.width = wid;
            this.height = hei;
            this.flag = type;
            this.callback = deepCopyBm;
        }
    }
    /**
     * In run, the second argument becomes the blur type, and the third and fourth become the
     * output width and height.
     */
    public ProcessTask(BlurManager manager, int type, int width, int flag, BlurCallback callback) {
        mode=1;
        {
            this.target = manager;
            this.width = type;
            this.height = width;
            this.flag = flag;
            this.callback = callback;
        }
    }
}
