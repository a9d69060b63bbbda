/*
 * Click handler for the share/finish screen, with the action chosen by mode at construction. Mode
 * 0 opens the report dialog, 1 returns to the main screen, 2 expands the one-more panel, and any
 * other value shows the loading dialog.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import app.billing.Analytics;
import app.dialog4.TitledLoadingDialog;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.view.dialog.report.ReportProjectDialog;
import com.weltetec.moledetect.R;

public final class ShareClickListener implements View.OnClickListener {
    public final int mode;
    public final ShareActivity activity;

    public ShareClickListener(ShareActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                ShareActivity activity = this.activity;
                Project project = activity.project;
                ShareCallbacks shareCallbacks = new ShareCallbacks(activity, 2);
                // The report dialog is a non-cancelable, full-screen fragment dialog, shown with
                // the "ReportProjectDialog" tag and given the share callbacks in mode 2.
                ReportProjectDialog reportProjectDialog = new ReportProjectDialog(activity, project, shareCallbacks);
                reportProjectDialog.setCancelable(false);
                reportProjectDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialog);
                reportProjectDialog.show(activity.getSupportFragmentManager(), "ReportProjectDialog");
                break;
            }
            case 1: {
                ShareActivity activity = this.activity;
                // RESULT_OK is set before the main screen is started. This activity is not
                // finished here.
                activity.setResult(Activity.RESULT_OK);
                activity.startActivity(new Intent(activity, MainActivity.class));
                Analytics.sendEvent(activity.featureName + "_完成页_Home", "4.0");
                // The extra event is sent only for edit type 0, and it is split by whether the
                // screen was opened from history.
                if (activity.editType == 0) {
                    if (activity.fromHistory) {
                        Analytics.sendEvent("完成页_历史页_完成图片增强_主页", "1.0");
                    } else {
                        Analytics.sendEvent("完成页_主页_完成图片增强_主页", "1.0");
                    }
                }
                break;
            }
            case 2: {
                final ShareActivity activity = this.activity;
                Analytics.sendEvent(activity.featureName + "_完成页_More", "4.0");
                // The panel is made visible before it expands, so the expansion is shown on
                // screen.
                activity.panelOneMore.setVisibility(View.VISIBLE);
                activity.panelOneMore.expandPanel();
                break;
            }
            default: {
                final ShareActivity activity = this.activity;
                // The loading dialog is created once and reused on later clicks.
                if (activity.shareDialog == null) {
                    activity.shareDialog = new TitledLoadingDialog(activity);
                }
                activity.shareDialog.show();
                break;
            }
        }
    }
}
