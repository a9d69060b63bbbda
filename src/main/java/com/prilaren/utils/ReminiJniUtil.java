/*
 * Static Java entry points for native image enhancement, working on Android Bitmaps, model bytes
 * and a string key. Model setup methods forward to native loaders, and each has a destroy
 * counterpart that forwards to its own native release routine. Most enhancement wrappers catch
 * Exception and log it under TAG. faceEnhance and selfieEnhance report failure as false. init,
 * destroy, swapFace, genServerCropResult and getFaceCount let native exceptions reach the caller.
 */
package com.prilaren.utils;

import android.graphics.Bitmap;
import android.util.Log;

import com.velnoza.enhancefox.server.CropResult;

public class ReminiJniUtil {
    private static final String TAG = "ReminiJniUtil";
    /**
     * MODE_BIG_1 and X2DOWN2UP4 share the value 2, so native code receiving 2 cannot tell which
     * name the caller used.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_BIG = 1;
    public static final int MODE_BIG_1 = 2;
    public static final int X2DOWN2UP4 = 2;

    public static void init(String inferenceMnn) {
        nativeInit(inferenceMnn);
    }

    public static void initFaceSRMnn(byte[] faceSRMnn) {
        nativeInitFaceSRMnn(faceSRMnn);
    }

    public static void destroyFaceSRMnn() {
        nativeDestroyFaceSRMnn();
    }

    public static void destroyMNN() {
        nativeDestroyMNN();
    }

    public static void initWaifu2xMnn(byte[] waifu2W, int modelSplitType) {
        nativeInitWaifu2xMnn(waifu2W, modelSplitType);
    }

    public static void destroyWaifu2xMnn() {
        nativeDestroyWaifu2xMnn();
    }

    /**
     * Returns false when the native call throws, leaving mask unwritten.
     */
    public static boolean faceEnhance(Bitmap src, Bitmap alpha, Bitmap mask, byte[] gfgan, byte[] realGfgan, String waifuKey, int padding, int modeType, boolean shiftSameBg) {
        // The native routine returns nothing, so success means only that it returned without
        // throwing.
        try {
            nativeFaceEnhance(src, alpha, mask, gfgan, realGfgan, waifuKey, padding, modeType, shiftSameBg);
            return true;
        } catch (Exception exception) {
            Log.e(TAG, "#### faceEnhance error: " + exception.getMessage());
        }
        return false;
    }

    public static void faceEnhance(Bitmap src, Bitmap alpha, Bitmap mask, byte[] gfgan, byte[] realGfgan, String waifuKey, int padding) {
        // Defaults modeType to 0 (MODE_NORMAL) and shiftSameBg to true. It does not return the
        // success flag, so callers cannot see a failure.
        faceEnhance(src, alpha, mask, gfgan, realGfgan, waifuKey, padding, 0, true);
    }

    public static void swapFace(Bitmap src, Bitmap alpha, Bitmap mask, byte[] gfgan, byte[] realGfgan, String waifuKey) {
        // No try/catch here, so any native exception reaches the caller.
        nativeSwapFace(src, alpha, mask, gfgan, realGfgan, waifuKey);
    }

    public static boolean selfieEnhance(Bitmap src, Bitmap alpha, Bitmap mask, byte[] beautyNet, byte[] makeupNet, String waifuKey, int padding, int modeType, boolean shiftSameBg) {
        try {
            // Unlike faceEnhance, the result comes from the native call itself, so false can mean
            // either a native false or a caught exception.
            return nativeSelfieEnhance(src, alpha, mask, beautyNet, makeupNet, waifuKey, padding, modeType, shiftSameBg);
        } catch (Exception exception) {
            Log.e(TAG, "#### faceEnhance error: " + exception.getMessage());
        }
        return false;
    }

    public static void selfieDenoise(Bitmap mat, Bitmap dst) {
        try {
            // Failures are only logged, and the caller receives no signal; dst is whatever the
            // native code left in it.
            nativeSelfieDenoise(mat, dst);
        } catch (Exception exception) {
            Log.e(TAG, "#### selfieDenoise error: " + exception.getMessage());
        }
    }

    public static void totalEnhance(Bitmap src, Bitmap alpha, byte[] gfgan, byte[] realGfgan, String waifuKey, int padding, int modeType, boolean shiftSameBg) {
        try {
            // Works on src and alpha with no separate mask bitmap. Errors are logged and
            // swallowed.
            nativeTotalEnhance(src, alpha, gfgan, realGfgan, waifuKey, padding, modeType, shiftSameBg);
        } catch (Exception exception) {
            Log.e(TAG, "#### totalEnhance error: " + exception.getMessage());
        }
    }

    public static void totalEnhance(Bitmap src, Bitmap alpha, byte[] gfgan, byte[] realGfgan, String waifuKey, int padding) {
        // Uses the same defaults as the short faceEnhance overload: modeType 0 and shiftSameBg
        // true.
        totalEnhance(src, alpha, gfgan, realGfgan, waifuKey, padding, 0, true);
    }

    public static void normalEnhance(Bitmap src, Bitmap alpha, int type) {
        try {
            // type is passed to native code unchanged, and exceptions are logged only.
            nativeNormalEnhance(src, alpha, type);
        } catch (Exception exception) {
            Log.e(TAG, "#### normalEnhance error: " + exception.getMessage());
        }
    }

    public static CropResult[] genServerCropResult(Bitmap bitmap) {
        // Unwrapped, so exceptions propagate, and the array's contents come straight from native
        // code.
        return nativeGenServerImage(bitmap);
    }

    public static int[] getFaceCount(Bitmap bitmap) {
        // Returns the native array as is, with no length or null check.
        return nativeGetFaceCount(bitmap);
    }

    public static void seamlessClone(int type, Bitmap src, Bitmap dst, Bitmap mask, int cropX, int cropY) {
        try {
            // Always passes needUseMask as 1, so this wrapper cannot request the unmasked variant
            // of the native call.
            nativeSeamlessClone(type, src, dst, mask, cropX, cropY, 1);
        } catch (Exception exception) {
            Log.e(TAG, "#### seamlessClone error: " + exception.getMessage());
        }
    }

    public static void seamlessClone2(Bitmap src, Bitmap dst, Bitmap mask, int cropX, int cropY, byte[] beauty, byte[] makeup, String waifu2xKey) {
        try {
            // Errors are logged and swallowed. The caller cannot tell whether dst was changed.
            nativeSeamlessClone2(src, dst, mask, cropX, cropY, beauty, makeup, waifu2xKey);
        } catch (Exception exception) {
            Log.e(TAG, "#### seamlessClone2 error: " + exception.getMessage());
        }
    }

    /**
     * These public natives are called directly, with no wrapper and no exception handling. The
     * caller supplies the points array that the native routine fills.
     */
    public static native void nativeGetContours2(Bitmap src, int width, int height, int threshSize, float[] points);

    public static native void nativeSendCancel();

    public static native void addLabel(Bitmap bitmap, String label);

    public static native void nativeSendServerCropCancel();


    private static native void nativeInit(String inferenceMnn);

    private static native void nativeInitFaceSRMnn(byte[] faceSRMnn);

    private static native void nativeDestroyFaceSRMnn();

    private static native void nativeDestroyMNN();

    private static native void nativeInitWaifu2xMnn(byte[] waifu2WMnn, int modelSplitLevel);

    private static native void nativeDestroyWaifu2xMnn();

    private static native void nativeFaceEnhance(Bitmap src, Bitmap alpha, Bitmap mask, byte[] gfgan, byte[] realGfgan, String waifuKey, int padding, int modeType, boolean shiftSameBg);

    private static native void nativeSwapFace(Bitmap src, Bitmap alpha, Bitmap mask, byte[] selfieMnn, byte[] makeupMnn, String waifuKey);

    private static native boolean nativeSelfieEnhance(Bitmap src, Bitmap alpha, Bitmap mask, byte[] beautyNet, byte[] makeupNet, String waifuKey, int padding, int modeType, boolean shiftSameBg);

    private static native void nativeSelfieDenoise(Bitmap src, Bitmap dst);

    private static native void nativeTotalEnhance(Bitmap src, Bitmap alpha, byte[] gfgan, byte[] realGfgan, String waifuKey, int padding, int modeType, boolean shiftSameBg);

    private static native void nativeNormalEnhance(Bitmap src, Bitmap alpha, int type);

    private static native CropResult[] nativeGenServerImage(Bitmap bitmap);

    private static native int[] nativeGetFaceCount(Bitmap bitmap);

    private static native void nativeSeamlessClone(int type, Bitmap src, Bitmap dst, Bitmap mask, int cropX, int cropY, int needUseMask);

    private static native void nativeSeamlessClone2(Bitmap src, Bitmap dst, Bitmap mask, int cropX, int cropY, byte[] beauty, byte[] makeup, String waifu2xKey);
}
