/*
 * Handles two GalleryActivity buttons. Action 0 goes back. Any other action is the save button,
 * which passes through a click guard, a locked isVisible flag and purchase checks for pro blur and
 * server-enhanced items, and then runs a GalleryTask through WatchAdHelper.
 */
package app.callback3;

import android.view.View;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.VipManager;
import app.billing.WatchAdHelper;
import app.click.ClickGuard;
import app.util3.CommonUtils;

import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BlurManager;
import com.velnoza.enhancefox.util.RegionUtils;
import com.velnoza.enhancefox.util.SpUtil;

public final class GalleryClickListener implements View.OnClickListener {
    public final GalleryActivity activity;
    public final int action;

    public GalleryClickListener(final GalleryActivity activity, final int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            default: {
                final GalleryActivity activity = this.activity;
                // Rapid repeat taps are ignored, and so are taps on page 0.
                if (ClickGuard.isFastClick() || activity.viewPager.getCurrentItem() == 0) {
                    break;
                }
                // The lock makes the check and the set of isVisible one step, so two taps cannot
                // both get through. Only the pro-blur purchase path below resets the flag.
                synchronized (activity.lock) {
                    if (activity.isVisible) {
                        return;
                    }
                    activity.isVisible = true;
                }
                // For a blur project on the Background tab with isSmartPro set, the user is sent
                // to purchase instead. The flag is cleared so saving can be tried again.
                if (activity.projectType == 2) {
                    final Project project2 = BlurManager.getInstance().project;
                    if (activity.getApplication().getString(R.string.Background).equals(activity.tvHeadline.getText())
                            && project2.projectBlur.isSmartPro) {
                        CommonUtils.startPurchaseActivity(activity, "BlurGallery");
                        activity.isVisible = false;
                        return;
                    }
                }
                final int projectType = activity.projectType;
                // Project types 2, 3, 4, 6 and 10 skip the server trial checks and save through
                // GalleryTask action 7.
                final boolean isLocalProject = projectType == 4 || projectType == 10 || projectType == 6 || projectType == 3 || projectType == 2;
                if (isLocalProject) {
                    WatchAdHelper.showWatchAdOrRun(activity, new GalleryTask(activity, 7), activity.ivSave);
                    break;
                }
                final int currentItem = activity.viewPager.getCurrentItem();
                int currentType;
                // An item counts as server-enhanced when its page index is in serverIndexes or the
                // project type is 9 or 11. The assignment to currentType happens only when the
                // index check fails.
                if (activity.serverIndexes.contains(currentItem) || (currentType = activity.projectType) == 9 || currentType == 11) {
                    if (!VipManager.isVipNow()) {
                        Analytics.logEvent("增强超分试用_保存", "3.8");
                        Analytics.logEvent("增强超分试用_保存_" + RegionUtils.getRegionName(), "3.8");
                    }
                    if (CreditManager.getInstance().canUseEnhance()) {
                        // The stored count is written only while below 5, so it stops at 4 and
                        // every later save computes 5. For example, a stored 1 becomes 2 and is
                        // saved.
                        final int saveTimes = SpUtil.getInt2("SAVE_SERVER_TRIAL_TIMES", 0) + 1;
                        if (saveTimes < 5) {
                            SpUtil.putInt2("SAVE_SERVER_TRIAL_TIMES", saveTimes);
                        }
                        // When the count reaches exactly 2 and the app is not yet rated, the
                        // purchase page opens instead of saving.
                        if (saveTimes == 2 && !SpUtil.getBoolean2("is_rated", false)) {
                            activity.needShowLoading = true;
                            Analytics.logEvent("增强超分试用_" + RegionUtils.getRegionName() + "_保存_内购页", "3.8");
                            CommonUtils.startPurchaseActivity(activity, "ServerTrialSave2");
                            break;
                        }
                    }
                    // This limit check runs whatever the result of canUseEnhance.
                    if (CreditManager.getInstance().isFreeLimitReached()) {
                        Analytics.logEvent("增强超分试用_" + RegionUtils.getRegionName() + "_保存_内购页", "3.8");
                        CommonUtils.startPurchaseActivity(activity, "ServerTrialSave2");
                        break;
                    }
                }
                WatchAdHelper.showWatchAdOrRun(activity, new GalleryTask(activity, 8), activity.ivSave);
                break;
            }
            case 0: {
                final GalleryActivity activity2 = this.activity;
                activity2.onBackPressed();
                break;
            }
        }
    }
}
