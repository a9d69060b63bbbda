/*
 * Passes RenderManager state changes to RetouchActivity on the UI thread. An enable notice becomes
 * UndoRedoSelectTask kind 1 and a disable notice becomes kind 0, each carrying the flag.
 */
package app.callback3;

import app.support.RenderManager;
import com.velnoza.enhancefox.activity.RetouchActivity;

public class RetouchCallback implements RenderManager.StateListener {
    public final RetouchActivity activity;

    public RetouchCallback(RetouchActivity retouchActivity) {
        this.activity = retouchActivity;
    }

    @Override
    public void notifyEnabled(boolean enable) {
        // The listener may be called off the UI thread, so both notices go through runOnUiThread.
        activity.runOnUiThread(new UndoRedoSelectTask(this, enable, 1));
    }

    @Override
    public void notifyDisabled(boolean enable) {
        activity.runOnUiThread(new UndoRedoSelectTask(this, enable, 0));
    }
}
