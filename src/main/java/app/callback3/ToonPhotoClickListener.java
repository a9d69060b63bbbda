/*
 * Handles the ToonPhotoActivity edit screen buttons, with each instance fixed to one action index
 * at construction. Most actions log an analytics event and call into the activity to start
 * processing, show the trial or help dialogs, go back, switch modes, cycle the contrast view, or
 * open cropping. Save (1) and preview (default) submit PreviewTask runnables to the shared thread
 * pool, so that work leaves the click thread. Save may instead hand the result bitmap to
 * ProjectBitmapHolder and open the purchase screen.
 */
package app.callback3;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.click.ClickGuard;
import app.util3.CommonUtils;

import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.ProjectBitmapHolder;
import com.velnoza.enhancefox.util.RegionUtils;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

/**
 * OnClickListener for the ToonPhotoActivity buttons, dispatching on the action index.
 * All handlers ignore the click while ClickGuard.isFastClick() reports a repeated click.
 */
public final class ToonPhotoClickListener implements View.OnClickListener {

    public final ToonPhotoActivity activity;
    public final int action;

    public ToonPhotoClickListener(ToonPhotoActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        switch (action) {
            case 0:
                if (!ClickGuard.isFastClick()) {
                    Analytics.sendEvent("漫画滤镜_编辑页_开始处理", "4.1");
                    activity.startProcessing();
                }
                break;

            case 1:
                if (!ClickGuard.isFastClick()) {
                    // The save-trial counter is advanced only when canUseEnhance() allows it, and
                    // it is stored only while below 5. After four counted saves it stays at 4, so
                    // the value 2 comes up once.
                    if (CreditManager.getInstance().canUseEnhance()) {
                        int nextTimes = SpUtil.getInt("SAVE_SERVER_TRIAL_TIMES", 0) + 1;
                        if (nextTimes < 5) {
                            SpUtil.putInt("SAVE_SERVER_TRIAL_TIMES", nextTimes);
                        }
                        // For example, a stored 1 gives 2. If the app is unrated, the result
                        // bitmap goes to ProjectBitmapHolder, savingServerTrial is set, and the
                        // purchase screen opens; the break skips the save.
                        if (nextTimes == 2 && !SpUtil.getBoolean("is_rated", false)) {
                            activity.savingServerTrial = true;
                            ProjectBitmapHolder.getInstance().thumbBitmap = activity.resultBitmap;
                            CommonUtils.startPurchaseActivity(activity, "ServerTrialSave2");
                            break;
                        }
                    }
                    // A locked trial save goes to the purchase page unless
                    // editState.saveServerTrial is set. Otherwise step 2 saves the project and the
                    // photo, then opens the share screen.
                    if (CreditManager.getInstance().isFreeLimitReached() && !activity.project.saveServerTrial) {
                        // The event name includes the region name, so each region is reported
                        // under its own event.
                        Analytics.sendEvent("增强超分试用_" + RegionUtils.getRegionName() + "_保存_内购页", "3.8");
                        ProjectBitmapHolder.getInstance().thumbBitmap = activity.resultBitmap;
                        CommonUtils.startPurchaseActivity(activity, "ServerTrialSave2");
                    } else {
                        HandlerUtil.threadPool.submit(new PreviewTask(activity, 2));
                    }
                }
                break;

            case 2:
                if (!ClickGuard.isFastClick()) {
                    activity.getTrialDialog().show();
                }
                break;

            case 3:
                if (!ClickGuard.isFastClick()) {
                    activity.getLoadingDialog().dismiss();
                }
                break;

            case 4:
                if (!ClickGuard.isFastClick()) {
                    Analytics.sendEvent("漫画滤镜_编辑页_问号", "4.1");
                    // The dialog is built once, added at full size to the
                    // root layout, and reused on later clicks.
                    if (activity.queryDialog == null) {
                        // Mode 11 is the same value that action 9 passes to the crop screen.
                        activity.queryDialog = new QueryModelDialogView(activity, 11, activity.project, false);
                        activity.queryDialog.setCallback(new ToonQueryListener(activity));
                        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        activity.binding.rootLayout.addView(activity.queryDialog, layoutParams1);
                    }
                    activity.queryDialog.show(0);
                }
                break;

            case 5:
                if (!ClickGuard.isFastClick()) {
                    Analytics.sendEvent("漫画滤镜_编辑页_返回", "4.1");
                    activity.goBack();
                }
                break;

            case 6:
                if (!ClickGuard.isFastClick()) {
                    activity.switchMode(2);
                }
                break;

            case 7:
                if (!ClickGuard.isFastClick()) {
                    activity.switchMode(1);
                }
                break;

            case 8: {
                if (!ClickGuard.isFastClick()) {
                    // The contrast mode cycles on each tap. Mode 1 goes to 2 and selects the
                    // button, while modes 2 and 0 both go back to 1 and clear it; any other mode
                    // is left alone. For example, tapping at mode 0 gives 1, and the next tap
                    // gives 2.
                    int mode = activity.binding.contrastView.getContrastMode();
                    if (mode == 1) {
                        activity.binding.contrastView.setContrastMode(2);
                        activity.binding.contrastButton.setSelected(true);
                        // The guide appears only while the stored counter is 0. Showing it raises
                        // the counter to 1, so later switches to mode 2 skip it.
                        int i = SpUtil.getInt("times_whole_contrast", 0);
                        if (i == 0) {
                            activity.binding.guideView.bringToFront();
                            activity.binding.guideView.setVisibility(View.VISIBLE);
                            SpUtil.putInt("times_whole_contrast", i + 1);
                        }
                    } else if (mode == 2) {
                        activity.binding.contrastView.setContrastMode(1);
                        activity.binding.contrastButton.setSelected(false);
                    } else if (mode == 0) {
                        activity.binding.contrastView.setContrastMode(1);
                        activity.binding.contrastButton.setSelected(false);
                    }
                }
                break;
            }

            case 9:
                if (!ClickGuard.isFastClick()) {
                    Analytics.sendEvent("漫画滤镜_编辑页_裁剪", "4.1");
                    // Cropping opens with mode 11 and the source image's path and size. The
                    // previous crop rectangle and matrix are added only when hasCrop is set, and
                    // the result returns under request code 104.
                    Intent intent = new Intent(activity, CropEditActivity.class);
                    intent.putExtra("mode", 11);
                    intent.putExtra("imagePath", activity.imagePath);
                    intent.putExtra("imageWidth", activity.imageWidth);
                    intent.putExtra("imageHeight", activity.imageHeight);
                    if (activity.hasCrop) {
                        intent.putExtra("ivCropRect", activity.cropRect);
                        intent.putExtra("cropMatrix", activity.cropMatrix);
                    }
                    activity.startActivityForResult(intent, 104);
                }
                break;

            default:
                if (!ClickGuard.isFastClick()) {
                    Analytics.sendEvent("漫画滤镜_编辑页_预览", "4.1");
                    // The loading view is made visible on the click thread before PreviewTask 4 is
                    // submitted to the pool.
                    activity.binding.loadingView.setVisibility(View.VISIBLE);
                    HandlerUtil.threadPool.submit(new PreviewTask(activity, 4));
                }
                break;
        }
    }
}
