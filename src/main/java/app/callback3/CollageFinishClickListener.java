/*
 * One click listener serves several buttons on the collage result screen, and the constructor's
 * action code picks the behaviour: 0 is back, 1 is save, 2 is share, 3 opens the popup, and any
 * other value closes it. Save and share both check the activity's isSaved flag. When the collage
 * is unsaved, the work goes to the shared thread pool as a CollageFinishStep or CollageFinishTask.
 * Otherwise the existing result is reported or shared at once.
 */
package app.callback3;

import android.view.View;

import app.billing.Analytics;
import app.dialog4.ProgressDialog;
import app.gfx.RenderUtils;
import app.share.ShareHelper;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;

public final class CollageFinishClickListener implements View.OnClickListener {
    private final int action;
    private final CollageFinishActivity activity;

    public CollageFinishClickListener(CollageFinishActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                CollageFinishActivity activity = this.activity;
                // An unsaved collage asks for confirmation through the exit dialog, so backing out
                // does not silently drop the result.
                if (!activity.isSaved) {
                    activity.getExitDialog().show();
                } else {
                    activity.finish();
                }
                break;
            }
            case 1: {
                CollageFinishActivity activity = this.activity;
                // The progress dialog is shown before either branch. When the collage is already
                // saved it is dismissed right away. Otherwise it is handed to CollageFinishStep,
                // which receives it as an argument.
                ProgressDialog progressDialog = new ProgressDialog(activity, activity.getString(R.string.saving));
                progressDialog.show();
                Analytics.sendEvent("照片扫描_相册页_更多_拼图_保存", "3.4");
                if (!activity.isSaved) {
                    HandlerUtil.threadPool.submit(new CollageFinishStep(activity, progressDialog, 0));
                } else {
                    progressDialog.dismiss();
                    activity.showSaveSuccess();
                }
                break;
            }
            case 2: {
                CollageFinishActivity activity = this.activity;
                Analytics.sendEvent("照片扫描_相册页_更多_拼图_分享", "3.4");
                if (!activity.isSaved) {
                    HandlerUtil.threadPool.submit(new CollageFinishTask(activity, 2));
                } else {
                    // When the collage is already saved, sharing reuses RenderUtils.contentUri
                    // with share mode 2, the same code that is passed to CollageFinishTask in the
                    // unsaved branch.
                    new ShareHelper(activity, 2).share(RenderUtils.contentUri);
                }
                break;
            }
            case 3: {
                activity.binding.popupLayer.setVisibility(View.VISIBLE);
                break;
            }
            // Any action outside 0 to 3 lands here. It dismisses only when the popup layer is
            // visible, so a click while the popup is hidden does nothing.
            default: {
                CollageFinishActivity activity = this.activity;
                if (activity.binding.popupLayer.getVisibility() == View.VISIBLE) {
                    activity.dismissPopup();
                }
                break;
            }

        }
    }
}
