/*
 * Handles clicks on the edit screen, with the behaviour chosen by the kind given to the
 * constructor. Kind 0 opens the model-query dialog. The dialog is built and attached to rlMain on
 * first use, then shown for the activity's current mode. Any other kind logs an analytics event,
 * shows the top loading view and submits an AlbumADEditRunnable of kind 2 to the shared thread
 * pool. That runnable saves the cover and project and then opens the gallery. Both branches do
 * nothing when ClickGuard.isFastClick reports a repeated tap.
 */
package app.album.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.click.ClickGuard;
import app.billing.Analytics;

public final class AlbumADEditClickListener implements View.OnClickListener {
    public final int kind;
    public final AlbumADEditActivity activity;

    public AlbumADEditClickListener(AlbumADEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlbumADEditActivity activity = this.activity;
        switch (kind) {
            case 0:
                if (!ClickGuard.isFastClick()) {
                    // The mode is read at click time and handed to show, so the dialog opens for
                    // whichever mode was active when the user tapped, even on later clicks that
                    // reuse the dialog.
                    int mode = activity.currentMode;
                    // the dialog view is created lazily on first use
                    if (activity.queryModelDialog == null) {
                        activity.queryModelDialog = new QueryModelDialogView(activity, 6, activity.project.isModel);
                        activity.queryModelDialog.setCallback(new AlbumADQueryListener(activity));
                        // The dialog covers rlMain.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        activity.rlMain.addView(activity.queryModelDialog, params);
                    }
                    activity.queryModelDialog.show(mode);
                }
                break;
            default:
                if (!ClickGuard.isFastClick()) {
                    Analytics.logEvent("照片调整_编辑页_预览", "2.9");
                    // The loading view is made visible before the save job is queued; kind 7 of
                    // AlbumADEditRunnable sets it back to INVISIBLE once the save has finished and
                    // the gallery is being opened.
                    activity.topLoading.setVisibility(View.VISIBLE);
                    HandlerUtil.threadPool.submit(new AlbumADEditRunnable(activity, 2));
                }
                break;
        }
    }
}
