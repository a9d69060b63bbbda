/*
 * Produces a person cut-out from a bitmap and drives a blur-segmentation flow with a delayed
 * fallback. syncGetHumanSeg builds a mask with SegmentationModels and keeps only the masked pixels
 * of the original. asyncGetHumanSeg runs that on the calling thread and hands the result to a
 * callback. getBlurSeg records the request's SegId as blurId; in that callback it starts
 * PortraitSeparateManager segmentation and schedules a LocalSegFallbackTask on the main handler.
 * One shared instance holds the failure counter and the willIgnoreBaidu flag, which is saved in
 * preferences.
 */
package com.prilaren.ncnn4j;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.manager.PortraitSeparateManager;
import com.velnoza.enhancefox.util.SpUtil;

import app.beauty3.CallbackDispatcher;
import fallback.LocalSegFallbackTask;
import app.segment2.SegmentCallback;
import app.asset.SegmentationModels;
import util.thread.ThreadUtil;

import java.io.InputStream;

public class SegHelper {

    /**
     * Receives the cut-out bitmap, or null for a null source or when composing failed before the
     * result existed.
     */
    public interface HumanSegCallback {
        void onFinish(Bitmap bitmap);
    }

    private static final String TAG = "SegHelper";

    /**
     * Counts failures reported through addBaiduFailureTimes. It is never reset here, and once it
     * passes 3 it sets willIgnoreBaidu.
     */
    public int baiduFailureTimes;

    /**
     * The SegId of the latest getBlurSeg call; each call overwrites it.
     */
    public SegId blurId;

    /**
     * The human-segmentation callback of one blur request; owner is the helper that made it.
     */
    public abstract static class BaiduRequestCallback implements HumanSegCallback {
        public final SegHelper owner;

        public BaiduRequestCallback(SegHelper owner) {
            this.owner = owner;
        }
    }

    /**
     * Has no methods; segmentBlurLambda casts it to CallbackDispatcher to deliver results.
     */
    public interface BlurSegCallback {

    }

    public static class SegId {
        public int autoHandlerState = 0;
        /**
         * Taken from System.nanoTime when the id is built, and passed along with each request to
         * tell requests apart.
         */
        public long uniqueId;

        {
            uniqueId = System.nanoTime();
        }
    }

    private static SegHelper instance = new SegHelper();

    public boolean ncnn4JInited = false;

    /**
     * Preference key for willIgnoreBaidu; the constructor reads the same literal directly.
     */
    public String ignoreBaiduKey = "sp.autoeraser.willIgnoreBaidu";
    public boolean willIgnoreBaidu = false;

    private final int baiduInterval = 5000;

    private SegHelper() {
        // Restores the flag saved by addBaiduFailureTimes, so a flag set in an earlier run applies
        // from startup.
        willIgnoreBaidu = SpUtil.getBoolean2("sp.autoeraser.willIgnoreBaidu", false);
    }

    public static SegHelper getInstance() {
        return instance;
    }

    /**
     * NCNN人像抠图的bin和param
     */
    public static byte[] getHumanSegBin() {
        // Reads the whole asset into one array sized by available(). If opening or reading throws,
        // the error is swallowed and null is returned.
        byte[] modelBytes = null;
        try {
            InputStream is = BaseApplication.appContext.getAssets().open("humanSeg/humanseg.bin");
            modelBytes = new byte[is.available()];
            is.read(modelBytes);
            is.close();
        } catch (Exception e) {

        }
        return modelBytes;
    }

    /**
     * Same read pattern as getHumanSegBin, for the param file.
     */
    public static byte[] getHumanSegParam() {
        byte[] modelBytes = null;
        try {
            InputStream is = BaseApplication.appContext.getAssets().open("humanSeg/humanseg.param.bin");
            modelBytes = new byte[is.available()];
            is.read(modelBytes);
            is.close();
        } catch (Exception e) {
        }
        return modelBytes;
    }

    public synchronized void addBaiduFailureTimes() {
        // Pre-increment means the fourth call is the first to exceed 3; the count reaches 4, and
        // the flag is set and persisted once. Later calls only raise the count.
        if (++baiduFailureTimes > 3 && !willIgnoreBaidu) {
            willIgnoreBaidu = true;
            SpUtil.putBoolean2(ignoreBaiduKey, true);
            return;
        }
    }

    public void getBlurSeg(Bitmap bitmap2, final SegId segId, final BlurSegCallback callback) {
        if (bitmap2 == null) {
            // A null bitmap is answered at once through the dispatcher, posted to the UI thread.
            ThreadUtil.runOnUiThread(() -> invokeBlurCallback(callback, segId));
            return;
        }
        try {
            final long start = System.currentTimeMillis();
            blurId = segId;
            blurId.autoHandlerState = 0;
            // asyncGetHumanSeg is synchronous, so onFinish below runs on this thread before that
            // call returns.
            asyncGetHumanSeg(bitmap2, false, new BaiduRequestCallback(this) {
                @Override
                public void onFinish(Bitmap bitmap) {
                    long id1 = segId.uniqueId;
                    // Both the PortraitSeparateManager callback and the fallback task receive id1,
                    // the request's uniqueId, along with the shared callback and segId.
                    PortraitSeparateManager.instance.segPortraitWithBitmap(bitmap2, new SegmentCallback(this, id1, start, callback, segId));
                    LocalSegFallbackTask fallbackTask = new LocalSegFallbackTask(this, id1, bitmap, callback, segId);
                    // The fallback runs after 16 ms when willIgnoreBaidu is set and after 5000 ms
                    // otherwise.
                    long delay = willIgnoreBaidu ? 16L : 5000L;
                    ThreadUtil.mainHandler.postDelayed(fallbackTask, delay);
                }
            });

            if (willIgnoreBaidu) {
                Log.e(TAG, "getHumanOrBaiduSeg: 仅用本地SDK");
                return;
            }

        } catch (Exception e) {
            Log.e(TAG, "getHumanOrBaiduSeg: " + e.getMessage());
            // Any exception or error here is reported through the dispatcher on the current thread
            // rather than posted to the UI thread.
            segmentBlurLambda(callback, segId);
        } catch (Error e) {
            segmentBlurLambda(callback, segId);

        }
    }

    /**
     * Both segmentation entry points synchronize on the single instance, so one segmentation runs
     * at a time.
     */
    public synchronized void asyncGetHumanSeg(Bitmap originBitmap, boolean fixFace, HumanSegCallback callback) {
        // A null source yields onFinish(null) at once; with a null callback, segmentation is
        // skipped because no one would receive the result.
        if (originBitmap == null) {
            if (callback != null) {
                callback.onFinish(null);
            }
            return;
        }

        if (callback != null) {
            Bitmap bm = syncGetHumanSeg(originBitmap, fixFace);
            callback.onFinish(bm);
        }
    }

    /**
     * The callback must really be a CallbackDispatcher, or the cast throws ClassCastException. It
     * is called with a null bitmap and the code -1.
     */
    private static void segmentBlurLambda(BlurSegCallback callback, SegId segId) {
        ((CallbackDispatcher) callback).segmentBitmap(null, segId, -1);
    }


    public synchronized Bitmap syncGetHumanSeg(Bitmap originBitmap, boolean fixFace) {
        Bitmap resultBitmap = null;
        if (originBitmap == null) return null;

        try {
            Log.e(TAG, "syncGetHumanSeg: 开始自家的");
            Bitmap maskBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            // The mask has the source's size, and SegmentationModels fills it in place.
            SegmentationModels.applySegmentMaskToBitmap(originBitmap, maskBitmap);
            Log.e(TAG, "syncGetHumanSeg: 结束自家的");
            Log.e(TAG, "syncGetHumanSeg: 回收自家的");

            Paint paint = new Paint();

            resultBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resultBitmap);
            canvas.drawBitmap(originBitmap, 0, 0, paint);
            // When fixFace is true, the source is recycled right after being drawn, so the caller
            // must not use it afterwards.
            if (fixFace) originBitmap.recycle();


            // DST_IN keeps the drawn pixels only where the mask has alpha, scaling them by it:
            // mask alpha 0 clears a pixel and 255 keeps it unchanged.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            maskBitmap.recycle();
        } catch (Exception e) {
            // resultBitmap is still null if the failure came before it was created; otherwise the
            // partly composed bitmap is returned.
            Log.e(TAG, "syncGetHumanSeg: " + e.getMessage());

        } catch (Error e) {
            Log.e(TAG, "syncGetHumanSeg: " + e.getMessage());

        }
        return resultBitmap;
    }

    // runOnUiThread
    public static void invokeBlurCallback(BlurSegCallback callback, SegId segId) {
        // Runs on the caller's thread; getBlurSeg posts it with ThreadUtil.runOnUiThread itself.
        segmentBlurLambda(callback, segId);
    }

}
