/*
 * Performs the two deferred steps of RetouchTipsDialog by type. Type 0 is scheduled by hide 500 ms
 * after its animation starts; it sets the content GONE and clears shown. Any other type is posted
 * from setupViews; it gives the four sample tiles one square size and relayouts the tips
 * container.
 */
package app.dialog;

import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import app.billing.Analytics;
import com.velnoza.enhancefox.util.AppUtils;

public final class RetouchTipsLayoutRunnable implements Runnable {
    public final int type;
    public final RetouchTipsDialog dialog;

    public RetouchTipsLayoutRunnable(RetouchTipsDialog retouchTipsDialog, int type) {
        this.type = type;
        this.dialog = retouchTipsDialog;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                RetouchTipsDialog retouchTipsDialog = this.dialog;
                // contentView is the dialog view itself, so this removes the whole popup from
                // layout.
                retouchTipsDialog.contentView.setVisibility(View.GONE);
                // shown is reset only here, after the animation, while isShowing was cleared when
                // hide began.
                retouchTipsDialog.shown = false;
                if (retouchTipsDialog.callback3 != null) {
                    Analytics.trackEvent("\u5bfc\u5165\u9875_\u6742\u7269\u64e6\u9664_\u70b9\u51fbTips_OK\u6309\u94ae", "2.0");
                }
                return;
            }
            default: {
                RetouchTipsDialog retouchTipsDialog = this.dialog;
                // Each sample tile is a square of half the screen width minus the margins.
                int size = (AppUtils.getScreenWidth() - AppUtils.dpToPx(50.0F)) / 2;

                // Example: on a 720 px wide screen where dpToPx(50) returns 100, size is (720 -
                // 100) / 2 = 310 px. Each tile is skipped if its view was not found, and the cast
                // needs the tile's parent to be a RelativeLayout.
                if (retouchTipsDialog.rightSample1 != null) {
                    RelativeLayout.LayoutParams rightFirstParam = (RelativeLayout.LayoutParams) retouchTipsDialog.rightSample1.getLayoutParams();
                    rightFirstParam.width = size;
                    rightFirstParam.height = size;
                    retouchTipsDialog.rightSample1.setLayoutParams(rightFirstParam);
                    retouchTipsDialog.rightSample1.requestLayout();
                }

                if (retouchTipsDialog.rightSample2 != null) {
                    RelativeLayout.LayoutParams rightSecondParam = (RelativeLayout.LayoutParams) retouchTipsDialog.rightSample2.getLayoutParams();
                    rightSecondParam.width = size;
                    rightSecondParam.height = size;
                    retouchTipsDialog.rightSample2.setLayoutParams(rightSecondParam);
                    retouchTipsDialog.rightSample2.requestLayout();
                }

                if (retouchTipsDialog.mistakeSample1 != null) {
                    RelativeLayout.LayoutParams mistakeFirstParam = (RelativeLayout.LayoutParams) retouchTipsDialog.mistakeSample1.getLayoutParams();
                    mistakeFirstParam.width = size;
                    mistakeFirstParam.height = size;
                    retouchTipsDialog.mistakeSample1.setLayoutParams(mistakeFirstParam);
                    retouchTipsDialog.mistakeSample1.requestLayout();
                }

                if (retouchTipsDialog.mistakeSample2 != null) {
                    RelativeLayout.LayoutParams mistakeSecondParam = (RelativeLayout.LayoutParams) retouchTipsDialog.mistakeSample2.getLayoutParams();
                    mistakeSecondParam.width = size;
                    mistakeSecondParam.height = size;
                    retouchTipsDialog.mistakeSample2.setLayoutParams(mistakeSecondParam);
                    retouchTipsDialog.mistakeSample2.requestLayout();
                }

                // The logged width is still the old one, since the new params apply only on the
                // next layout pass.
                Log.e("AlbumTipsDialogView", "initView: " + size + " " + AppUtils.getScreenWidth() + " " + retouchTipsDialog.rightSample1.getWidth());

                // Relayout the container so its own size is measured again around the resized
                // tiles.
                if (retouchTipsDialog.tipsLayout != null) {
                    retouchTipsDialog.tipsLayout.requestLayout();
                }
                return;
            }
        }
    }
}
