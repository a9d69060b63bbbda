/*
 * Click listener for EnhanceEditActivity whose action is picked by actionId. 0 shows
 * showQueryModelDialog for the current mode, 1 starts EnhanceEditRunnable on the thread pool when
 * the current mode has something to enhance, and any other value logs an event and shows the
 * remove-watermark dialog. The listener keeps no state beyond the activity and the id fixed at
 * construction.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.billing.Analytics;
import app.click.ClickGuard;
import app.dialog4.RemoveWatermarkDialog;

public final class EditClickListener implements View.OnClickListener {
    public final int actionId;
    public final EnhanceEditActivity activity;

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0: {
                EnhanceEditActivity activity = this.activity;
                // When ClickGuard.isFastClick reports a rapid repeat tap, both the analytics event
                // and the dialog are skipped.
                if (!ClickGuard.isFastClick()) {
                    Analytics.logEvent("新引导方式_图片增强_点击问号进入",
                            "2.5");
                    activity.showQueryModelDialog(activity.currentMode);
                }
            }
            return;
            case 1: {
                EnhanceEditActivity activity = this.activity;
                Project project = activity.project;
                boolean normalVisible;
                // basicMode 2 reads isNormalVisible and every other basicMode reads
                // isComicVisible; the chosen flag is also passed on to EnhanceEditRunnable.
                if (project.basicMode == 2) {
                    normalVisible = project.isNormalVisible;
                } else {
                    normalVisible = project.isComicVisible;
                }
                // Mode 0 needs the chosen visibility flag, mode 1 needs isFaceVisible, and mode 2
                // needs a non-null enhanceServerTask that has succeeded, with the null check
                // guarding the isSucceeded call. Example: mode 2 with no server task leaves this
                // false, and the click does nothing.
                boolean enableEnhance =
                        (normalVisible && activity.currentMode == 0) ||
                                (project.isFaceVisible && activity.currentMode ==
                                        1) ||
                                (activity.currentMode == 2 &&
                                        project.enhanceServerTask != null && project.enhanceServerTask.isSucceeded());
                if (enableEnhance) {
                    // topLoading is shown on the click thread before the work is handed to the
                    // pool.
                    activity.topLoading.setVisibility(View.VISIBLE);
                    HandlerUtil.threadPool.submit(new EnhanceEditRunnable(activity, normalVisible, 1));
                }
            }
            return;
            default: {
                EnhanceEditActivity activity = this.activity;
                Analytics.logEvent("图片增强_去水印",
                        "5.5");
                // The dialog is built on the first click and reused afterwards, so it keeps its
                // first EnhanceEditListener.
                if (activity.tipDialog == null) {
                    activity.tipDialog = new RemoveWatermarkDialog(activity,
                            new EnhanceEditListener(activity));
                }
                activity.tipDialog.show();
            }
            return;
        }
    }

    public EditClickListener(final EnhanceEditActivity activity, final int kind) {
        this.actionId = kind;
        this.activity = activity;
    }
}
