/*
 * The last step of a finished export. If the activity is still there, it passes the output path to
 * the result callback, dismisses the loading dialog, and puts back the saved touch matrix. It then
 * posts a TaskRunnable3 to the presenter with the needsRefresh flag.
 */
package app.portrait.detect;

import android.graphics.Matrix;

import app.beauty.ImageDrawer;
import app.callback3.TaskRunnable3;
import app.callback.ResultCallback;
import app.dialog3.BaseDialog;
import app.dialog4.SaveLoadingDialog;

public final class ExportFinishTask implements Runnable {
    public final /* synthetic */ ExportController owner;
    public final /* synthetic */ ResultCallback exportCallback;
    public final /* synthetic */ String outputPath;
    public final /* synthetic */ SaveLoadingDialog dialog;
    public final /* synthetic */ Matrix matrix;
    public final /* synthetic */ boolean needsRefresh;

    @Override
    public final void run() {
        ExportController owner = (this).owner;
        ResultCallback exportCallback = (this).exportCallback;
        String outputPath = (this).outputPath;
        BaseDialog dialog = (this).dialog;
        Matrix matrix = (this).matrix;
        boolean needsRefresh = (this).needsRefresh;
        // When the activity is gone, nothing runs at all: the callback is not called and the
        // dialog is not dismissed.
        if (!owner.isActivityGone()) {
            // A null exportCallback is allowed; only the result notification is skipped, and the
            // rest of the restore still runs.
            if (exportCallback != null) {
                exportCallback.onResultReady(outputPath);
            }
            dialog.dismiss();
            ExportController mModule = owner;
            // Puts back the matrix object that exportImage copied before it reset the touch state.
            mModule.activity.touchState.transformMatrix = matrix;
            ImageDrawer controller = mModule.presenter;
            // Posted through the presenter rather than run here, so the refresh happens on the
            // presenter's own thread.
            controller.postEncode(new TaskRunnable3(controller, needsRefresh));
        }
    }

    public ExportFinishTask(ExportController owner, ResultCallback exportCallback, String outputPath, SaveLoadingDialog dialog, Matrix matrix, boolean needsRefresh) {

        this.owner = owner;
        this.exportCallback = exportCallback;
        this.outputPath = outputPath;
        this.dialog = dialog;
        this.matrix = matrix;
        this.needsRefresh = needsRefresh;
    }
}
