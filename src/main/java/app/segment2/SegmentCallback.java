/*
 * Receives a portrait segmentation result and hands it, with the request id, start time, callback
 * and segment id captured at request time, to a task posted on the main thread.
 */
package app.segment2;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.manager.PortraitSeparateManager;
import com.prilaren.ncnn4j.SegHelper;

import util.thread.ThreadUtil;

public final class SegmentCallback implements PortraitSeparateManager.PortraitCallback {
    public final SegHelper.HumanSegCallback owner;
    public final long blurUniqueId;
    public final long startTime;
    public final SegHelper.BlurSegCallback callback;
    public final SegHelper.SegId segId;

    public SegmentCallback(SegHelper.HumanSegCallback owner, long blurUniqueId, long startTime, SegHelper.BlurSegCallback callback, SegHelper.SegId segId) {
        this.owner = owner;
        this.blurUniqueId = blurUniqueId;
        this.startTime = startTime;
        this.callback = callback;
        this.segId = segId;
    }

    @Override
    public final void onResult(boolean success, int code, Bitmap bit) {
        final app.segment2.SegmentResultTask startHandlingTask = new app.segment2.SegmentResultTask(this.owner, success, this.blurUniqueId, this.startTime, bit, callback, segId);
        ThreadUtil.runOnMain(startHandlingTask);
    }
}
