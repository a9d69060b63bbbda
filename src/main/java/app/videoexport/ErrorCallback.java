/*
 * Open-result callback for the export controller: kind 0 hands the result to a TaskRunnable3, and
 * other kinds hand it to a DecodeErrorRunnable. Either one is posted to the main thread with zero
 * delay, and only while the controller is still valid.
 */
package app.videoexport;

import app.asset.ThreadUtils;
import app.callback3.TaskRunnable3;
import app.render.pass.OpenCallback;

public final class ErrorCallback implements OpenCallback {
    public final int kind;
    public final EnhanceExportController owner;

    public final void onResult(boolean success) {
        switch(kind) {
            case 0: EnhanceExportController controller = owner;
                if (!controller.isInvalid()) {
                    ThreadUtils.runOnMainDelayed(new TaskRunnable3(controller, success), 0L);
                }
                return;
            default:
                if (!owner.isInvalid()){
                    ThreadUtils.runOnMainDelayed(new DecodeErrorRunnable(success), 0L);

                }
        }

    }

    public ErrorCallback(EnhanceExportController owner2, int flag) {
        this.kind = flag;
        this.owner = owner2;
    }
}
