/*
 * Receives batches of thumbnails from a thumb client and hands each batch to a DispatchTask on the
 * shared executor, together with this callback, the thumb manager and the client, so onBatch
 * returns without doing the work itself.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.dispatch2.DispatchTask;
import app.thumb.Thumb;
import app.thumb.ThumbClient;
import app.thumb.ThumbManager;

import java.util.List;

public class VideoListCallback implements ThumbClient.ThumbBatchListener {
    public final EnhanceVideoActivity activity;
    public final ThumbManager model;
    public final ThumbClient manager;

    public VideoListCallback(EnhanceVideoActivity activity, ThumbManager model, ThumbClient manager) {
        this.activity = activity;
        this.model = model;
        this.manager = manager;
    }

    @Override
    public void onBatch(List<Thumb> thumbs) {
        DispatchTask task = new DispatchTask(this,thumbs,model,manager);
        HandlerUtil.executor.submit(task);
    }
}
