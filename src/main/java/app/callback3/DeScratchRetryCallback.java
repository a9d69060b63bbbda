/*
 * Handles the failed-processing dialog on the de-scratch screen by writing status codes into a
 * shared ServerTask: retry resets the code and restarts processing, and cancel stores 10.
 */
package app.callback3;

import app.enhance.dialog.ProcessFailedDialog;
import app.model.ServerTask;
import com.velnoza.enhancefox.activity.DeScratchActivity;

public class DeScratchRetryCallback implements ProcessFailedDialog.Listener {
    public final DeScratchActivity activity;
    public final ServerTask state;

    public DeScratchRetryCallback(DeScratchActivity activity, ServerTask state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public void onRetry() {
        // The state is reset before startProcess is called, so the restarted processing reads 0
        // rather than the failed value.
        state.state = 0;
        DeScratchActivity deScratchActivity = this.activity;
        deScratchActivity.startProcess();
        int status = state.state;
    }

    @Override
    public void onCancel() {
        this.state.state = 10;
    }
}
