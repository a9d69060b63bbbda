/*
 * Loads source bitmaps, scaled down and rotated upright, and morphs one face bitmap toward another
 * through native routines and OpenCV Mats. Callers first assign the landmark arrays face1 and
 * face2 on the single shared instance. getMorphBitmap then wraps the bitmaps and callback into a
 * DispatchTask for HandlerUtil.threadPool, and runMorphBitmap forwards to morphAndNotify.
 * morphAndNotify converts both bitmaps to Mats, lets getMorphMat fill an output Mat, and hands an
 * RGB_565 bitmap to MorphCallback.onSuccess, or calls onFailure when the landmarks are unusable.
 */
package com.welnolix.perfectme.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.WindowManager;

import app.dispatch2.DispatchTask;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.prilaren.utils.EncryptShaderUtil;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class FaceMorph {

    /**
     * Eagerly built singleton, so every caller shares the same face1/face2 landmark state.
     */
    private static final FaceMorph ourInstance = new FaceMorph();

    public static FaceMorph getInstance() {
        return ourInstance;
    }

    private FaceMorph() {
    }

    /**
     * Landmark arrays consumed by morphAndNotify; each must be non-null with exactly 144 entries
     * when a morph runs, or the callback gets onFailure.
     */
    public int[] face1;
    public int[] face2;

    /**
     * Invoked on whatever thread runs morphAndNotify, not necessarily the main thread.
     */
    public interface MorphCallback {
        void onSuccess(Bitmap bitmap);

        void onFailure();
    }

    public static native Bitmap thanapa(Bitmap bitmap, Bitmap bitmap2);

    public static native String sayHello();

    public static native float[] getTriangleList(int face_w, int face_h, int[] face_landmarks);

    public static native void getMorphMat(long c_mat_1, long c_mat_2, long c_img_dst, int[] face_landmarks_1, int[] face_landmarks_2);

    public static native Bitmap seamlessClones(Bitmap src, Bitmap face, Mat face_alpha);

    public static native Bitmap spot(Bitmap src, Bitmap dst, Bitmap face_alpha);

    public static native Bitmap finetune1(Bitmap src, Bitmap dst);

    public static native Bitmap finetune2(Bitmap src, Bitmap dst);

    public static native Bitmap finetune3(Bitmap src, Bitmap dst, int x, int y);

    public static native Bitmap spot2(Bitmap src, Bitmap dst, Bitmap finetune);

    public static native void seamlessClone(Bitmap src, Bitmap dst, long alpha);

    /**
     * Tries the asset loader first, scaled by BitmapUtil.scaleBitmap with 960; only if that yields
     * null does it decode srcImgPath as a file, subsampled and rotated by its recorded
     * orientation. Returns null when the file decode fails.
     */
    public Bitmap getDstBitmap(String srcImgPath, int maxWith, int maxHeight) {
        Bitmap dstBitmap = BitmapUtil.scaleBitmap(EncryptShaderUtil.instance.getImageFromAsset(srcImgPath), 960d);

        if (dstBitmap == null) {
            // Morph template paths use a fixed 750 bound on the longest side instead of the
            // caller's maxWith/maxHeight.
            if (srcImgPath.contains("morph/morph") || srcImgPath.equals("morph1.jpg")) {
                //加载宽高保持固定
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(srcImgPath, options);
                int degree = BitmapUtil.readPictureDegree(srcImgPath);
                int outHeight = options.outHeight;
                int outWidth = options.outWidth;
                // Example: a 3000x2000 image gives widthSample ceil(4.0)=4 and heightSample
                // ceil(2.67)=3, so inSampleSize is 4; images under 750 on both sides skip this and
                // keep inSampleSize 1.
                int maxNumOfPixels = 750;
                WindowManager wm = (WindowManager) BaseApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
                int screenMax = Math.max(outWidth, outHeight);
                int screenSub = maxNumOfPixels;
                int inSampleSize = 1;
                if (screenMax >= screenSub) {
                    int widthSample = (int) Math.ceil(outWidth / (float) screenSub);
                    int heightSample = (int) Math.ceil(outHeight / (float) screenSub);
                    // Picks the larger of the two samples so both sides end up within the bound;
                    // the >= 1 checks leave inSampleSize at 1 when bounds decoding reported zero
                    // sizes.
                    if (widthSample < heightSample && widthSample >= 1) {
                        inSampleSize = heightSample;
                    } else if (widthSample >= heightSample && heightSample >= 1) {
                        inSampleSize = widthSample;
                    }
                }
                options.inJustDecodeBounds = false;
                options.inSampleSize = inSampleSize;
                dstBitmap = BitmapFactory.decodeFile(srcImgPath, options);

                if (null == dstBitmap) {
                    return null;
                }
                // rotateBitmap may return the same object, so the original is recycled only when a
                // new bitmap came back; otherwise the returned bitmap would be recycled.
                if (degree != 0) {
                    Bitmap temp = BitmapUtil.rotateBitmap(degree, dstBitmap);
                    if (dstBitmap != temp) {
                        if (!dstBitmap.isRecycled()) {
                            dstBitmap.recycle();
                            System.gc();
                        }
                        dstBitmap = temp;
                    }
                }
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(srcImgPath, options);
                int degree = BitmapUtil.readPictureDegree(srcImgPath);
                int outHeight = options.outHeight;
                int outWidth = options.outWidth;
                WindowManager wm = (WindowManager) BaseApplication.appContext.getSystemService(Context.WINDOW_SERVICE);
                // No size threshold here: a 4000x3000 image with bounds 1080x1920 gives
                // ceil(3.70)=4 and ceil(1.56)=2, so inSampleSize is 4; a smaller image gives
                // samples of 1.
                int widthSample = (int) Math.ceil(outWidth / (float) maxWith);
                int heightSample = (int) Math.ceil(outHeight / (float) maxHeight);
                int inSampleSize = 1;
                if (widthSample < heightSample && widthSample >= 1) {
                    inSampleSize = heightSample;
                } else if (widthSample >= heightSample && heightSample >= 1) {
                    inSampleSize = widthSample;
                }

                options.inJustDecodeBounds = false;
                options.inSampleSize = inSampleSize;
                dstBitmap = BitmapFactory.decodeFile(srcImgPath, options);

                if (null == dstBitmap) {
                    return null;
                }
                if (degree != 0) {
                    Bitmap temp = BitmapUtil.rotateBitmap(degree, dstBitmap);
                    if (dstBitmap != temp) {
                        if (!dstBitmap.isRecycled()) {
                            dstBitmap.recycle();
                            System.gc();
                        }
                        dstBitmap = temp;
                    }
                }
            }

        }
        return dstBitmap;
    }


    /**
     * Returns immediately; the result arrives later through the callback.
     */
    public void getMorphBitmap(final Bitmap srcBitmap, Bitmap dstBitmap, MorphCallback callback) {

        DispatchTask task = new DispatchTask(FaceMorph.this, callback, srcBitmap, dstBitmap);
        HandlerUtil.threadPool.submit(task);
    }

    public static void runMorphBitmap(FaceMorph faceMorph, FaceMorph.MorphCallback callback, Bitmap srcBitmap, Bitmap dstBitmap) {
        faceMorph.morphAndNotify(callback, srcBitmap, dstBitmap);
    }

    private void morphAndNotify(MorphCallback callback, Bitmap srcBitmap, Bitmap dstBitmap) {
        // Reads each shared field once so the checked arrays are the same ones passed to
        // getMorphMat even if face1/face2 are reassigned meanwhile.
        final int[] landmarks1 = face1;
        final int[] landmarks2 = face2;
        if (landmarks1 == null || landmarks2 == null || landmarks1.length != 144 || landmarks2.length != 144) {
            if (callback != null) {
                callback.onFailure();
            }
            return;
        }

        // c_img_dst starts empty; getMorphMat fills it through its native address.
        Mat c_img_dst = new Mat();
        Mat c_mat_1 = new Mat();
        Mat c_mat_2 = new Mat();

        Utils.bitmapToMat(srcBitmap, c_mat_1, false);
        Utils.bitmapToMat(dstBitmap, c_mat_2, false);

        // Passes raw native addresses, so the Java Mat wrappers must stay alive until this call
        // returns.
        FaceMorph.getMorphMat(c_mat_1.nativeObj, c_mat_2.nativeObj, c_img_dst.nativeObj, landmarks1, landmarks2);

        // The output bitmap is sized from the filled Mat, so its dimensions come from the native
        // result rather than from either input.
        Bitmap com_ive_oss = Bitmap.createBitmap(c_img_dst.cols(), c_img_dst.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(c_img_dst, com_ive_oss);

        // Frees the native buffers right away instead of waiting for Mat finalization; the Mats
        // must not be used after this.
        Mat.n_release(c_mat_1.nativeObj);
        Mat.n_release(c_img_dst.nativeObj);
        Mat.n_release(c_mat_2.nativeObj);

        if (callback != null) {
            callback.onSuccess(com_ive_oss);
        }
    }
}
