/*
 * Takes a list of face animations back to MainActivity and opens the animation chooser. Both
 * branches act only while the activity is neither finishing nor destroyed. They store the list as
 * faceAnims, dismiss and clear any model progress dialog, then show a new ChooseAnimDialog over
 * that list. Kind 0 shows the dialog and logs two analytics events only when the activity is
 * topmost. Any other kind shows it unconditionally and logs nothing.
 */
package app.callback3;

import android.app.Dialog;

import app.billing.Analytics;
import app.dialog4.ChooseAnimDialog;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.util.ActivityUtil;

import java.util.List;

public final class MainActivityTask implements Runnable {
    public final List list;
    public final int kind;
    public final MainActivity activity;

    public MainActivityTask(MainActivity activity, List list, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        // Kind 0 is the guarded path. Every other kind takes the default branch.
        switch (kind) {
            default: {
                MainActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.faceAnims = list;
                    // The dialog is dismissed only if it is showing, but the field is cleared
                    // either way, so a stale dialog is never reused.
                    Dialog faceModelProgressDialog = activity.modelProgressDialog;
                    if (faceModelProgressDialog != null) {
                        if (faceModelProgressDialog.isShowing()) {
                            faceModelProgressDialog.dismiss();
                        }
                        activity.modelProgressDialog = null;
                    }
                    // The dialog field is replaced each time, so the activity keeps a reference to
                    // the most recent chooser.
                    activity.chooseAnimDialog = new ChooseAnimDialog(activity, activity.faceAnims);
                    activity.chooseAnimDialog.show();
                }
            }
            break;
            case 0: {
                MainActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.faceAnims = list;
                    Dialog modelProgressDialog = activity.modelProgressDialog;
                    if (modelProgressDialog != null) {
                        if (modelProgressDialog.isShowing()) {
                            modelProgressDialog.dismiss();
                        }
                        activity.modelProgressDialog = null;
                    }
                    // Here the list is stored and the progress dialog cleared even when the
                    // activity is not topmost. Only the chooser and the analytics wait on the
                    // topmost check.
                    if (ActivityUtil.isActivityTopmost(activity)) {
                        activity.chooseAnimDialog = new ChooseAnimDialog(activity, activity.faceAnims);
                        activity.chooseAnimDialog.show();
                        Analytics.logEvent("FA模板选择页_进入_主页", "2.7");
                        Analytics.logEvent("FA模板选择页_进入", "2.7");
                    }
                    break;
                }
            }
        }
    }
}
