// Stands for the native side of com.prilaren.utils.ReminiJniUtil (Robolectric shadow), a plain stand-in: the enhance and clone ops leave their input as it is, a denoise copies src to dst, and the detectors find nothing.
package nativestubs;

import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Only nativeSelfieDenoise touches its bitmaps, by handing src and dst to NativeStandIns.copy. The
 * init, destroy and cancel calls do nothing, and nativeGetContours2 leaves points unwritten.
 * nativeSelfieEnhance always reports success, nativeGetFaceCount reports zero in a one-element
 * array, and nativeGenServerImage returns what NativeStandIns.emptyArray makes for the crop result
 * class named by string.
 */
@Implements(className = "com.prilaren.utils.ReminiJniUtil", isInAndroidSdk = false)
public class ShadowReminiJniUtil {
    @Implementation
    protected static void nativeGetContours2(Bitmap src, int width, int height, int threshSize, float[] points) {
    }

    @Implementation
    protected static void nativeSendCancel() {
    }

    @Implementation
    protected static void addLabel(Bitmap bitmap, String label) {
    }

    @Implementation
    protected static void nativeSendServerCropCancel() {
    }

    @Implementation
    protected static void nativeInit(String inferenceMnn) {
    }

    @Implementation
    protected static void nativeInitFaceSRMnn(byte[] faceSRMnn) {
    }

    @Implementation
    protected static void nativeDestroyFaceSRMnn() {
    }

    @Implementation
    protected static void nativeDestroyMNN() {
    }

    @Implementation
    protected static void nativeInitWaifu2xMnn(byte[] waifu2WMnn, int modelSplitLevel) {
    }

    @Implementation
    protected static void nativeDestroyWaifu2xMnn() {
    }

    @Implementation
    protected static void nativeFaceEnhance(Bitmap src, Bitmap alpha, Bitmap mask, byte[] gfgan, byte[] realGfgan, String waifuKey, int padding, int modeType, boolean shiftSameBg) {
    }

    @Implementation
    protected static void nativeSwapFace(Bitmap src, Bitmap alpha, Bitmap mask, byte[] selfieMnn, byte[] makeupMnn, String waifuKey) {
    }

    @Implementation
    protected static boolean nativeSelfieEnhance(Bitmap src, Bitmap alpha, Bitmap mask, byte[] beautyNet, byte[] makeupNet, String waifuKey, int padding, int modeType, boolean shiftSameBg) {
        return true;
    }

    @Implementation
    protected static void nativeSelfieDenoise(Bitmap src, Bitmap dst) {
        NativeStandIns.copy(src, dst);
    }

    @Implementation
    protected static void nativeTotalEnhance(Bitmap src, Bitmap alpha, byte[] gfgan, byte[] realGfgan, String waifuKey, int padding, int modeType, boolean shiftSameBg) {
    }

    @Implementation
    protected static void nativeNormalEnhance(Bitmap src, Bitmap alpha, int type) {
    }

    @Implementation
    protected static Object nativeGenServerImage(Bitmap bitmap) {
        return NativeStandIns.emptyArray("com.velnoza.enhancefox.server.CropResult");
    }

    @Implementation
    protected static int[] nativeGetFaceCount(Bitmap bitmap) {
        return new int[]{0};
    }

    @Implementation
    protected static void nativeSeamlessClone(int type, Bitmap src, Bitmap dst, Bitmap mask, int cropX, int cropY, int needUseMask) {
    }

    @Implementation
    protected static void nativeSeamlessClone2(Bitmap src, Bitmap dst, Bitmap mask, int cropX, int cropY, byte[] beauty, byte[] makeup, String waifu2xKey) {
    }
}
