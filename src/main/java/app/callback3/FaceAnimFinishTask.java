/*
 * Chains the save and share steps of the face-animation finish screen, using mode to pick the
 * step. Mode 0 exports the video, records analytics and posts mode 2 through the view. Mode 1
 * exports only when nothing is saved yet, opens the video intent and posts a
 * FaceAnimFinishRunnable. Mode 2, or any other value, re-enables the view, dismisses the progress
 * dialog and shows the saved tip when the activity is still alive. Each next step is posted
 * through view.post, so it runs on the view's UI thread.
 */
package app.callback3;

import android.view.View;

import app.billing.Analytics;
import app.dialog4.BaseDialog;
import app.dialog4.ProgressDialog;
import app.util2.AppUtils;

import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.util.SavedDialogUtil;

import java.util.Objects;

public final class FaceAnimFinishTask implements Runnable {

    public final int mode;
    public final FaceAnimFinishActivity activity;
    public final View view;
    public final ProgressDialog dialog;
    
    public FaceAnimFinishTask(FaceAnimFinishActivity activity, View view, ProgressDialog dialog, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                FaceAnimFinishActivity activity = this.activity;
                View view = this.view;
                ProgressDialog dialog = this.dialog;
                // The first element of the export result is stored as savedUri, so a later share
                // can reuse it.
                activity.savedUri = AppUtils.exportAnimVideo(activity, activity.project.projectFaceAnim).first;
                // The analytics events use the template name and fixed version labels.
                Analytics.sendEvent("FA保存页_保存", "2.7");
                Analytics.sendEvent("FA保存页_保存_模板" + activity.getTemplate().name, "2.7");
                Analytics.sendEvent("主页_C版_FA_保存", "2.8");
                view.post(new FaceAnimFinishTask(activity, view, dialog, 2));
                break;
            }
            case 1: {
                FaceAnimFinishActivity activity = this.activity;
                View view = this.view;
                ProgressDialog dialog = this.dialog;
                // An export is made only when no earlier save exists, so sharing after saving
                // writes no second file.
                if (activity.savedUri == null) {
                    activity.savedUri = AppUtils.exportAnimVideo(activity, activity.project.projectFaceAnim).first;
                }
                Analytics.sendEvent("FA保存页_分享", "2.7");
                AppUtils.openVideoIntent(activity, activity.savedUri);
                view.post(new FaceAnimFinishRunnable(view, dialog, 0));
                break;
            }
            default:
                FaceAnimFinishActivity activity = this.activity;
                View view = this.view;
                BaseDialog dialog = this.dialog;
                Objects.requireNonNull(activity);
                // The view is re-enabled and the dialog dismissed before the liveness check, so
                // both happen even when the activity is closing.
                view.setEnabled(true);
                dialog.dismiss();
                if (activity.binding != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    // The saved tip view is created once and reused. After it is shown, a
                    // FaceAnimRunnable is posted to run 1000 ms later.
                    if (activity.savedTipView == null) {
                        activity.savedTipView = SavedDialogUtil.addSavedDialog(activity, activity.binding.rootView);
                    }
                    activity.savedTipView.setVisibility(View.VISIBLE);
                    activity.savedTipView.postDelayed(new FaceAnimRunnable(activity, 0), 1000);
                }
                break;
        }
    }
}
