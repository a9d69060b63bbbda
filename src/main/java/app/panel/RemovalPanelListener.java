/*
 * Listens for a RemovalPanelControl in two roles. As a boolean pair listener, it copies undo and
 * redo availability onto the retouch activity's undo and redo icons. As a loading dialog callback,
 * it records that a pending processing was cancelled and restores the toggle button from the
 * record being processed.
 */
package app.panel;

import android.view.View;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;

import app.callback4.BooleanPairListener;
import app.dialog4.CancelableLoadingDialog;
import app.history.ImageRecord;
import app.history.ProcessingTask;

public final class RemovalPanelListener implements CancelableLoadingDialog.Callback, BooleanPairListener {
    public final RemovalPanelControl panel;

    public RemovalPanelListener(RemovalPanelControl panel, int i) {
        this.panel = panel;
    }

    /**
     * Each flag becomes the selected state of the matching icon, e.g. (true, false) highlights
     * undo and not redo. Nothing happens when the panel has no callback, and a callback must be a
     * RetouchActivity.RetouchCallback for the cast.
     */
    @Override
    public void onStateChanged(boolean canUndo, boolean canRedo) {
        RemovalPanelControl.PanelCallback callback = this.panel.callback;
        if (callback != null) {
            RetouchActivity.RetouchCallback retouchCallback = (RetouchActivity.RetouchCallback) callback;
            retouchCallback.activity.ivUndo.setSelected(canUndo);
            retouchCallback.activity.ivRedo.setSelected(canRedo);
        }
    }

    /**
     * Undoes one pending processing and clears the current record afterwards. The toggle button
     * becomes visible and is selected only for a ProcessingTask with enabled
     * set.
     */
    @Override
    public void onDismissed() {
        this.panel.processingCount--;
        RemovalPanelControl control = this.panel;
        control.processCanceled = true;
        // The toggle's state is read from currentRecord before that record is cleared at the end;
        // with no record, the toggle is left as it was.
        ImageRecord imageRecord = control.currentRecord;
        if (imageRecord != null) {
            if (imageRecord instanceof ProcessingTask) {
                control.toggleButton.setVisibility(View.VISIBLE);
                this.panel.toggleButton.setSelected(((ProcessingTask) this.panel.currentRecord).enabled);
            } else {
                control.toggleButton.setVisibility(View.VISIBLE);
                this.panel.toggleButton.setSelected(false);
            }
        }
        this.panel.autoApply.booleanValue();
        this.panel.currentRecord = null;
    }
}
