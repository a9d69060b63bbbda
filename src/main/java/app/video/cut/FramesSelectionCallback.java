/*
 * Receives thumbnail batches. Each batch is drawn into the crop progress view against the video's
 * duration and is also appended to the activity's pendingTasks list.
 */
package app.video.cut;

import com.velnoza.enhancefox.activity.cut.CutActivity;

import java.util.List;

import app.dialog4.CutDialog;
import app.thumb.ThumbClient;

public final class FramesSelectionCallback implements ThumbClient.ThumbBatchListener, CutDialog.CutCallback {
    public final CutActivity activity;

    @Override
    public void onBatch(List list) {
        CutActivity activity = this.activity;
        activity.binding.cropProgressView.updateFrameImages(list, activity.videoSource.durationUs);
        activity.pendingTasks.addAll(list);
    }

    public FramesSelectionCallback(CutActivity activity, int i) {
        this.activity = activity;
    }
}
