/*
 * Saves the result video in two steps that share one progress dialog. Kind 0 writes the file at
 * the activity's video path on the calling thread, then posts kind 1 to the main thread. There the
 * dialog is dismissed and the activity is told the save has finished. Any kind other than 0 runs
 * the second step.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.dialog4.BaseDialog;
import app.dialog4.ProgressDialog;

public final class EhVideoResultTask implements Runnable {
    public final  int                kind;
    public final EhVideoResultActivity activity;
    public final ProgressDialog    dialog;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                EhVideoResultActivity activity = this.activity;
                ProgressDialog dialog = this.dialog;
                activity.saveVideo(activity.videoPath);
                // The same dialog is passed on, so the main-thread step can dismiss it.
                HandlerUtil.runOnMainDelayed(new EhVideoResultTask(activity, dialog, 1), 0L);
                return;
            }
            default: {
                EhVideoResultActivity activity = this.activity;
                BaseDialog dialog = this.dialog;
                dialog.dismiss();
                activity.onSaveFinished();
                return;
            }
        }
    }

    public EhVideoResultTask(EhVideoResultActivity activity,  ProgressDialog dialog,  int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }
}
