/*
 * Runs portrait detection for one face and stores the result in a BeautyDataCache map under the
 * caller's cacheId. When the view size changes, it reinitialises PoseDetector and records the new
 * size in PortraitConfig. Types 1 and 2 store float arrays from PortraitConfig. Type 3 runs a
 * SegmentationProcessor, writes three JPEGs and stores a Portrait. splitFaceData cuts one face's
 * block out of a packed float array.
 */
package app.portrait.detect;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Size;

import androidx.annotation.Nullable;

import com.velnoza.enhancefox.BaseApplication;
import com.prilaren.jni.segment.PixelFormat;
import com.prilaren.jni.segment.SegmentHelper;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.prilaren.prettyo.bean.Portrait;
import com.prilaren.prettyo.detect.vnn.VNNHelper;

import app.beauty.BeautyDataCache;
import app.pose.PoseDetector;
import app.segment.PortraitConfig;
import app.segment.SegmentationProcessor;
import app.asset.BitmapUtils;
import app.asset.SegmentationModels;
import detect.DetectCachePaths;

public class PortraitDetector extends ActivityBoundEditor {
    /**
     * The last view size seen, used to skip setup when the size has not changed.
     */
    public int cachedWidth;
    public int cachedHeight;
    public VNNHelper vnnHelper;

    public PortraitDetector(BeautyEditActivity activity) {
        super(activity);
    }

    /**
     * 按 detectType 检测并写入缓存：1 分割数据，2 皮肤数据，3 人像
     * 成功返回 cacheId，失败返回 -1
     */
    public int detectPortrait(final int cacheId, final int faceId, final int detectType, @Nullable final Rect faceRect) {
        final float[] dst;
        Portrait portrait = null;
        Size s = activity.touchState.getViewSize();
        // Setup only runs on the first call or after a resize, which keeps PortraitConfig.width
        // and height in step with the view.
        if (cachedWidth != s.getWidth() || cachedHeight != s.getHeight()) {
            cachedWidth = s.getWidth();
            cachedHeight = s.getHeight();
            int wid = s.getWidth();
            int hei = s.getHeight();
            PoseDetector.init(BaseApplication.appContext);
            PortraitConfig.width = wid;
            PortraitConfig.height = hei;
        }

        if (detectType == 1) {
            if (faceRect == null) dst = PortraitConfig.getSegmentData(faceId, null);
            else dst = PortraitConfig.getSegmentData(faceId, faceRect);
            // A null result returns -1 and leaves segmentCache unchanged.
            if (dst == null) {
                return -1;
            }
            BeautyDataCache.segmentCache.put(cacheId, dst);
        } else if (detectType == 2) {
            if (faceRect == null) dst = PortraitConfig.getSkinData(faceId, null);
            else dst = PortraitConfig.getSkinData(faceId, faceRect);
            // A null result returns -1 and leaves skinCache unchanged.
            if (dst == null) return -1;
            BeautyDataCache.skinCache.put(cacheId, dst);
        } else if (detectType == 3) {
            if (PortraitConfig.isEnabled()) {
                // The processor is declared outside the try so the finally block can release it
                // even if a later step throws.
                SegmentationProcessor segmentationProcessor = null;
                try {
                    segmentationProcessor = new SegmentationProcessor(PortraitConfig.width, PortraitConfig.height);
                    // The shared mask bitmap is reused; a 320x320 ARGB bitmap is only created when
                    // the current one is not usable.
                    if (!BitmapUtils.isUsable(PortraitConfig.maskBitmap)) {
                        PortraitConfig.maskBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
                    }
                    // These are output buffers that extractContours fills: four ints for the
                    // rectangle and 300 floats for the contours.
                    int[] segmentRect = new int[4];
                    float[] contours = new float[300];
                    segmentationProcessor.extractContours(faceId, PortraitConfig.maskBitmap, segmentRect, contours, false);
                    final String segmentImage = DetectCachePaths.segmentImageDir + "segment.jpg";
                    final String skinImage = DetectCachePaths.skinImageDir + "skin.jpg";
                    // segment.jpg is saved from the mask before the mask is given to
                    // nativeApplySegModel. skin.jpg is saved from the same bitmap afterwards.
                    boolean segmentImageIsSave = BitmapUtils.saveBitmap(PortraitConfig.maskBitmap, segmentImage);
                    final String mixedSegmentImage = DetectCachePaths.segmentImageDir + "mixed_segment.jpg";
                    float[] points = segmentationProcessor.detectPoints(faceId, null);
                    // The mask is blended with the detected points at the processor's output size.
                    // The result is saved and then recycled straight away.
                    Bitmap bitmap = PortraitConfig.blendMask(PortraitConfig.maskBitmap, points, segmentationProcessor.outWidth, segmentationProcessor.outHeight);
                    boolean mixedSegmentImageIsSave = BitmapUtils.saveBitmap(bitmap, mixedSegmentImage);
                    BitmapUtils.recycleIfUsable(bitmap);
                    Bitmap maskBitmap = PortraitConfig.maskBitmap;
                    // Frame bytes are converted to RGB to match the PIXEL_RGB format and the
                    // outWidth and outHeight passed to the model below.
                    byte[] data = segmentationProcessor.toRgbBytes(
                            segmentationProcessor.readBuffer(faceId)
                            );
                    int w = segmentationProcessor.outWidth;
                    int h = segmentationProcessor.outHeight;
                    if (BitmapUtils.isUsable(maskBitmap)) {
                        // Models are loaded the first time they are needed, on the calling thread.
                        if (!SegmentationModels.loaded) {
                            SegmentationModels.loadModels();
                        }
                        SegmentHelper.nativeApplySegModel(SegmentationModels.skinModel, data, w, h, PixelFormat.PIXEL_RGB.getId(),
                                maskBitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), new int[]{}, false);
                    }
                    boolean skinImageIsSave = BitmapUtils.saveBitmap(PortraitConfig.maskBitmap, skinImage);

                    // A Portrait is only built when all three images were saved; otherwise
                    // portrait stays null.
                    if (segmentImageIsSave && skinImageIsSave && mixedSegmentImageIsSave) {
                        portrait = new Portrait();
                        portrait.segmentPath = segmentImage;
                        portrait.segmentRect = segmentRect;
                        portrait.skinPath = skinImage;
                        portrait.contours = contours;
                        portrait.mixedSegmentPath = mixedSegmentImage;
                    }
                } catch (Exception e) {
                } finally {
                    if (segmentationProcessor != null) {
                        segmentationProcessor.release();
                    }
                }
            }
            // Null is stored when PortraitConfig is disabled, when a save fails or when an
            // exception was caught, and cacheId is still returned in each case.
            BeautyDataCache.portraitCache.put(cacheId, portrait);
        } else {
            return -1;
        }
        return cacheId;
    }

    public final boolean splitFaceData(float[] src, int contourId, float[] contourDst, float[] faceRectDst) {
        // Each face takes 4 + 2*106 = 216 floats after one leading value. For example, contourId 1
        // starts at index 217 and needs src.length to be at least 433.
        int idx = 1 + contourId * (4 + 2 * 106);
        // A negative id, or a block that runs past the end of src, returns false and copies
        // nothing.
        if (contourId >= 0 && idx + (4 + 2 * 106) <= src.length) {
            // The first 4 floats of the block go to faceRectDst and the next 212 go to contourDst,
            // so both arrays need at least that much room.
            System.arraycopy(src, idx, faceRectDst, 0, 4);
            System.arraycopy(src, idx + 4, contourDst, 0, 2 * 106);
            return true;
        }
        return false;
    }


}
