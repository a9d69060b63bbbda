package fallback;

import android.graphics.Bitmap;

import com.prilaren.ncnn4j.SegHelper;

import app.beauty3.CallbackDispatcher;

/**
 * Delivers the local segmentation result when the remote one has not been handled for the same
 * request by the time this runs. A request that was answered already, or replaced by a newer one,
 * leaves the local bitmap unused and recycles it.
 */
public final class LocalSegFallbackTask implements Runnable {
    public final SegHelper.HumanSegCallback owner;
    public final long blurUniqueId;
    public final Bitmap bitmap;
    public final SegHelper.BlurSegCallback callback;
    public final SegHelper.SegId segId;

    public LocalSegFallbackTask(SegHelper.HumanSegCallback owner, long blurUniqueId, Bitmap bitmap, SegHelper.BlurSegCallback callback, SegHelper.SegId segId) {
        this.owner = owner;
        this.blurUniqueId = blurUniqueId;
        this.bitmap = bitmap;
        this.callback = callback;
        this.segId = segId;
    }

    @Override
    public void run() {
        SegHelper helper = SegHelper.getInstance();
        SegHelper.SegId current = helper.blurId;
        if (current != null && current.uniqueId == this.blurUniqueId && current.autoHandlerState == 0) {
            // 1 marks the request as answered locally, so a late remote result is recycled.
            current.autoHandlerState = 1;
            if (this.callback != null) {
                ((CallbackDispatcher) this.callback).segmentBitmap(this.bitmap, this.segId, 0);
            }
        } else if (this.bitmap != null && !this.bitmap.isRecycled()) {
            this.bitmap.recycle();
        }
    }
}
