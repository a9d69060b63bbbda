/*
 * Handles one segmentation result on the main thread against shared SegHelper state. A failure
 * only bumps a failure counter. A success counts only if its id matches the current request; a
 * fast reply clears the failure state and persisted ignore flag. The bitmap goes to the dispatcher
 * when nothing has handled the request yet, and otherwise is recycled.
 */
package app.segment2;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.util.SpUtil;
import com.prilaren.ncnn4j.SegHelper;

import app.beauty3.CallbackDispatcher;

public final class SegmentResultTask implements Runnable {
    public final SegHelper.HumanSegCallback owner;
    public final boolean success;
    public final long blurUniqueId;
    public final long startTime;
    public final Bitmap bitmap;
    public final SegHelper.BlurSegCallback callback;
    public final SegHelper.SegId segId;

    public SegmentResultTask(SegHelper.HumanSegCallback owner, boolean success, long blurUniqueId, long startTime, Bitmap bitmap, SegHelper.BlurSegCallback callBack, SegHelper.SegId segId) {
        this.owner = owner;
        this.success = success;
        this.blurUniqueId = blurUniqueId;
        this.startTime = startTime;
        this.bitmap = bitmap;
        this.callback = callBack;
        this.segId = segId;
    }

    @Override
    public final void run() {
        // On failure the counter goes up and the bitmap is not touched here.
        if (!this.success) {
            SegHelper.getInstance().addBaiduFailureTimes();
        } else if (SegHelper.getInstance().blurId != null && SegHelper.getInstance().blurId.uniqueId == this.blurUniqueId) {
            long duration = System.currentTimeMillis() - this.startTime;
            // A reply within 5000 ms resets the counter and clears the ignore flag in memory and
            // in stored preferences.
            if (duration < 5000L) {
                SegHelper.getInstance().baiduFailureTimes = 0;
                SegHelper.getInstance().willIgnoreBaidu = false;
                SpUtil.putBoolean2(SegHelper.getInstance().ignoreBaiduKey, false);
            }

            // A nonzero state means the request is already handled, so the late bitmap is
            // recycled.
            if (SegHelper.getInstance().blurId.autoHandlerState != 0) {
                if (this.bitmap != null && !this.bitmap.isRecycled()) {
                    this.bitmap.recycle();
                }
            } else {
                // Set to 2 before dispatching, so a repeated result for this id takes the recycle
                // branch; the callback must be a CallbackDispatcher or the cast throws.
                SegHelper.getInstance().blurId.autoHandlerState = 2;
                if (this.callback != null) {
                    ((CallbackDispatcher) this.callback).segmentBitmap(this.bitmap, this.segId, 0);
                }

                SegHelper.getInstance().baiduFailureTimes = 0;


            }
        } else if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
    }
}
