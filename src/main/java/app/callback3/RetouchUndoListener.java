/*
 * Reacts to undo and redo on the retouch screen. Each logs the frame ids and, while rendering is
 * not done, runs a top loading task on the UI thread. It then posts a result runnable for the
 * frame to the texture view's render handler and reselects the restore tool.
 */
package app.callback3;

import android.os.Handler;

import app.render.FrameInfo;
import app.support.RenderManager;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.gl.VideoTextureView;

public class RetouchUndoListener implements RenderManager.FrameCallback {
    final RetouchActivity activity;

    public RetouchUndoListener(RetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void undo(FrameInfo frame) {
        android.util.Log.e("RetouchActivity", new StringBuilder("onUndo: ").append(frame.targetId).append(",").append(frame.sourceId).toString());
        if (!activity.isRenderDone) {
            activity.runOnUiThread(new TopLoadingTask(this, 1));
        }
        VideoTextureView surfaceView = activity.surfaceView;
        RetouchResultRunnable resultRunnable = new RetouchResultRunnable(this, frame, 1);
        Handler handler = surfaceView.renderHandler;
        // When the surface view has no render handler, the result runnable is never run.
        if (handler != null) {
            handler.post(resultRunnable);
        }
        // Only undo sets the quick repair mode to -1; redo leaves it unchanged.
        activity.quickRepairMode = -1;
        activity.selectMainTool(activity.ivRestore);
    }


    @Override
    public void redo(FrameInfo frame) {
        android.util.Log.e("RetouchActivity", new StringBuilder("onUndo: ").append(frame.targetId).append(",").append(frame.sourceId).toString());
        if (!activity.isRenderDone) {
            activity.runOnUiThread(new TopLoadingTask(this, 0));
        }
        VideoTextureView surfaceView = activity.surfaceView;
        RetouchResultRunnable resultRunnable = new RetouchResultRunnable(this, frame, 0);
        Handler handler = surfaceView.renderHandler;
        if (handler != null) {
            handler.post(resultRunnable);
        }
        activity.selectMainTool(activity.ivRestore);

    }
}
