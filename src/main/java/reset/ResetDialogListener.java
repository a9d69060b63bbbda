package reset;

import android.os.Handler;

import app.dialog4.RetouchTipDialog;
import app.support.RenderCache;
import app.support.RenderManager;

import com.velnoza.enhancefox.activity.RetouchActivity;

/**
 * Confirming the retouch reset tip drops every edit: the undo and redo history (on the GL thread),
 * the repair and cleanser records and their counters, then the source image is loaded again.
 */
public class ResetDialogListener implements RetouchTipDialog.Listener {
    public final RetouchActivity activity;

    public ResetDialogListener(RetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.cleanserCount = 0;
        RenderManager.quickRepairCount = 0;
        RenderCache.instance.clearItems();
        Handler handler = activity.surfaceView.renderHandler;
        if (handler != null) {
            // The history frames own GL textures, so they are released on the GL thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    RenderManager.shared.releaseAll(false);
                    RenderManager.shared.flushStacks();
                }
            });
        }
        activity.isBitmapLoading = false;
        RetouchActivity.loadSourceBitmap(activity);
    }
}
