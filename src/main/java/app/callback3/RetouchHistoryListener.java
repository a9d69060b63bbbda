/*
 * Receives redo and undo frames from the render manager for the retouch screen. Each call first
 * shows the top loading indicator on the UI thread while rendering is not done. It then posts a
 * RetouchStateRunnable with the frame info to the surface view's render handler. The runnable is
 * tagged 0 for redo and 1 for undo.
 */
package app.callback3;

import android.os.Handler;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.gl.VideoTextureView;
import app.render.FrameInfo;
import app.support.RenderManager;

public class RetouchHistoryListener implements RenderManager.FrameCallback {
    public final RetouchActivity activity;

    public RetouchHistoryListener(RetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void redo(FrameInfo info) {
        android.util.Log.e("RetouchActivity", new StringBuilder("onRedo--stamp: ").append(info.targetId).append(",").append(info.timestamp).toString());
        // The loading indicator is shown only while isRenderDone is false; the UI change goes
        // through runOnUiThread.
        if (!activity.isRenderDone) {
            activity.runOnUiThread(new TopLoadingRunnable(this, 0));
        }
        VideoTextureView surfaceView = activity.surfaceView;
        RetouchStateRunnable stateRunnable = new RetouchStateRunnable(this, info, 0);
        Handler handler = surfaceView.renderHandler;
        // If the render handler is null, the state update for this frame is dropped without any
        // retry.
        if (handler != null) {
            handler.post(stateRunnable);
        }
    }

    @Override
    public void undo(FrameInfo info) {
        //撤销操作需要一个loading
        if (!activity.isRenderDone) {
            activity.runOnUiThread(new TopLoadingRunnable(this, 1));
        }
        VideoTextureView surfaceView = activity.surfaceView;
        RetouchStateRunnable stateRunnable = new RetouchStateRunnable(this, info, 1);
        Handler handler = surfaceView.renderHandler;
        if (handler != null) {
            handler.post(stateRunnable);
        }
    }
}
