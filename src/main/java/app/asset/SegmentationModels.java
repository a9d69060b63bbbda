/*
 * Lazily creates native segmentation model handles from asset data. The segment model is then
 * applied to a bitmap or a raw pixel buffer together with a mask bitmap. Model bytes are read
 * through AssetLoader.INSTANCE, so its context must be set before the first apply call, which runs
 * loadModels while loaded is false.
 */
package app.asset;

import android.graphics.Bitmap;

import com.prilaren.jni.segment.PixelFormat;
import com.prilaren.jni.segment.SegmentHelper;

public class SegmentationModels {
    public static boolean loaded;
    public static boolean encrypted;
    public static long pendingModel;
    public static long segmentModel;
    public static long skinModel;

    public static void loadModels() {
        AssetLoader instance = AssetLoader.INSTANCE;
        segmentModel = SegmentHelper.nativeCreateSegModel(201,
                instance.readAssetBytes("segment/f29ceb673b324607.dat",instance.encrypted));
        skinModel = SegmentHelper.nativeCreateSegModel2(202,
                instance.readAssetBytes("skin/6afcc12aa499a0f7.dat",instance.encrypted),
                224);
        // Set only after both native create calls return, so a throwing call leaves it false and
        // the next apply retries loading.
        loaded = true;
    }

    public static void applySegmentMaskToBitmap(Bitmap bitmap, Bitmap bitmap2) {
        if (!BitmapUtils.isUsable(bitmap2))
            return;
        if (!loaded)
            loadModels();
        // The first bitmap is passed as RGBA with an empty landmark array.
        SegmentHelper.nativeApplySegModel2(segmentModel,
                bitmap,
                bitmap.getWidth(),
                bitmap.getHeight(),
                PixelFormat.PIXEL_RGBA.getId(),
                bitmap2,
                bitmap2.getWidth(),
                bitmap2.getHeight(),
                new int[0],
                true);
    }

    public static void applySegmentMaskToBuffer(byte[] data, int imageW, int imageH, Bitmap maskBitmap, int[] landmarks, boolean swapRedAndBlue) {
        if (!BitmapUtils.isUsable(maskBitmap)) {
            return;
        }
        if (!loaded) {
            loadModels();
        }
        // swapRedAndBlue picks BGRA versus RGB as the buffer format and is also passed through as
        // the final flag.
        SegmentHelper.nativeApplySegModel(segmentModel, data, imageW, imageH, (swapRedAndBlue ? PixelFormat.PIXEL_BGRA : PixelFormat.PIXEL_RGB).getId(), maskBitmap, maskBitmap.getWidth(), maskBitmap.getHeight(), landmarks, swapRedAndBlue);
    }
}
