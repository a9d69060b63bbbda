/*
 * Dispatches clicks for a scratch-repair editing screen. The action code given to the constructor
 * picks which handler runs. Every branch first asks ClickGuard.isFastClick and does nothing when
 * it reports a rapid repeat. Most branches call DeScratchActivity methods or open other screens.
 * The save branch weighs VIP status, credit limits and a stored save counter to choose between an
 * ad-gated result task and the purchase page. The contrast branch cycles the compare view's mode,
 * and several branches also log analytics events.
 */
package app.callback3;

import android.content.Intent;
import android.view.View;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.billing.VipManager;
import app.billing.WatchAdHelper;
import app.click.ClickGuard;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.RegionUtils;
import com.velnoza.enhancefox.util.SpUtil;

public final class DeScratchClickListener implements View.OnClickListener {
    /**
     * Selects the handler in onClick. Codes 0 through 9 each have their own branch, and any other
     * value falls to the default, which shows the loading view and submits ResultLoadTask code 15.
     */
    public final int action;
    public final DeScratchActivity activity;

    @Override
    public final void onClick(View pVar0) {
        switch (this.action) {
            case 0:
                DeScratchActivity cFE = this.activity;
                if (!ClickGuard.isFastClick()) {
                    cFE.startProcess();
                    Analytics.logEvent("划痕修复_编辑页_开始处理", "3.8");
                    return;
                }
                return;
            case 1:
                DeScratchActivity cFE2 = this.activity;
                if (!ClickGuard.isFastClick()) {
                    // Only non-VIP users log the two extra events, one tagged with the region
                    // name. The save logic below runs for every user.
                    if (!VipManager.isVipNow()) {
                        Analytics.logEvent("增强超分试用_保存", "3.8");
                        Analytics.logEvent("增强超分试用_保存_" + RegionUtils.getRegionName(), "3.8");
                    }
                    if (CreditManager.getInstance().canUseEnhance()) {
                        // The counter grows on each save that passes canUseEnhance but is written
                        // back only while the new value is below 5, so the stored value stops at
                        // 4. For example, a stored 4 gives save 5, which is not written, and later
                        // clicks keep computing 5.
                        int save = SpUtil.getInt2("SAVE_SERVER_TRIAL_TIMES", 0) + 1;
                        if (save < 5) {
                            SpUtil.putInt2("SAVE_SERVER_TRIAL_TIMES", save);
                        }
                        // On exactly the second counted save, and only when the user has not
                        // rated, the purchase page opens instead of saving and openedPurchase is
                        // set on the activity.
                        if (save == 2 && !SpUtil.getBoolean2("is_rated", false)) {
                            cFE2.openedPurchase = true;
                            Analytics.logEvent("增强超分试用_" + RegionUtils.getRegionName() + "_保存_内购页", "3.8");
                            BitmapUtil.isBitmapValid(cFE2.resultBitmap);
                            CommonUtils.startPurchaseActivity(cFE2, "ServerTrialSave2");
                            return;
                        }
                    }
                    // Saving goes ahead when the free limit is not reached or the project already
                    // has saveServerTrial set; WatchAdHelper gets ResultLoadTask code 12 as its
                    // action. Otherwise control falls through to the purchase page below.
                    if (!CreditManager.getInstance().isFreeLimitReached() || cFE2.project.saveServerTrial) {
                        WatchAdHelper.showWatchAdOrRun(cFE2, new ResultLoadTask(cFE2, 12), cFE2.binding.adLayout);
                        return;
                    }
                    Analytics.logEvent("增强超分试用_" + RegionUtils.getRegionName() + "_保存_内购页", "3.8");
                    BitmapUtil.isBitmapValid(cFE2.resultBitmap);
                    CommonUtils.startPurchaseActivity(cFE2, "ServerTrialSave2");
                    return;
                }
                return;
            case 2:
                DeScratchActivity cFE3 = this.activity;
                if (!ClickGuard.isFastClick()) {
                    cFE3.getTipDialog().show();
                    return;
                }
                return;
            case 3:
                DeScratchActivity cFE4 = this.activity;
                if (!ClickGuard.isFastClick()) {
                    cFE4.getHelpPanel().show(0);
                    return;
                }
                return;
            case 4:
                DeScratchActivity cFE5 = this.activity;
                if (!ClickGuard.isFastClick()) {
                    cFE5.onBackClick();
                    return;
                }
                return;
            case 5:
                DeScratchActivity cFE6 = this.activity;
                if (!ClickGuard.isFastClick()) {
                    cFE6.onResetClick();
                    return;
                }
                return;
            case 6:
                DeScratchActivity cFE7 = this.activity;
                if (!ClickGuard.isFastClick()) {
                    Analytics.logEvent("划痕修复_编辑页_pro", "3.8");
                    cFE7.toPurchase(2);
                    return;
                }
                return;
            case 7:
                DeScratchActivity cFE8 = this.activity;
                if (!ClickGuard.isFastClick()) {
                    cFE8.toPurchase(1);
                    Analytics.logEvent("划痕修复_编辑页_开始处理_内购页", "3.8");
                    return;
                }
                return;
            case 8:
                DeScratchActivity cFE9 = this.activity;
                if (!ClickGuard.isFastClick()) {
                    // Mode 1 goes to 2 and mode 2 back to 1, mode 0 moves to 1, and any other mode
                    // is left unchanged. ivContrast is selected only in mode 2.
                    int contrastMode = cFE9.binding.contrastView.getContrastMode();
                    if (contrastMode == 1) {
                        cFE9.binding.contrastView.setContrastMode(2);
                        cFE9.binding.ivContrast.setSelected(true);
                        // The overlay is shown only the first time mode 2 is entered. The stored
                        // count is raised from 0 to 1 and never raised again here.
                        int times = SpUtil.getInt2("times_whole_contrast", 0);
                        if (times == 0) {
                            cFE9.binding.overlayView.bringToFront();
                            cFE9.binding.overlayView.setVisibility(View.VISIBLE);
                            SpUtil.putInt2("times_whole_contrast", times + 1);
                            return;
                        }
                        return;
                    } else if (contrastMode == 2) {
                        cFE9.binding.contrastView.setContrastMode(1);
                        cFE9.binding.ivContrast.setSelected(false);
                        return;
                    } else if (contrastMode == 0) {
                        cFE9.binding.contrastView.setContrastMode(1);
                        cFE9.binding.ivContrast.setSelected(false);
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 9:
                DeScratchActivity cFE10 = this.activity;
                if (!ClickGuard.isFastClick()) {
                    // Opens the crop editor in mode 9 with the image path and size. The earlier
                    // crop rectangle and matrix are added only after a crop has been made. The
                    // result comes back under request code 104.
                    Intent intent = new Intent(cFE10, CropEditActivity.class);
                    intent.putExtra("mode", 9);
                    intent.putExtra("imagePath", cFE10.imagePath);
                    intent.putExtra("imageWidth", cFE10.imageWidth);
                    intent.putExtra("imageHeight", cFE10.imageHeight);
                    if (cFE10.hasCropped) {
                        intent.putExtra("ivCropRect", cFE10.cropRect);
                        intent.putExtra("cropMatrix", cFE10.cropMatrix);
                    }
                    cFE10.startActivityForResult(intent, 104);
                    Analytics.logEvent("划痕修复_编辑页_裁剪", "3.8");
                    return;
                }
                return;
            default:
                DeScratchActivity cFE11 = this.activity;
                if (!ClickGuard.isFastClick()) {
                    cFE11.binding.loadingView.setVisibility(View.VISIBLE);
                    // The loading view stays visible while the shared executor runs the preview
                    // work that ResultLoadTask code 15 selects.
                    HandlerUtil.executor.submit(new ResultLoadTask(cFE11, 15));
                    Analytics.logEvent("划痕修复_编辑页_预览", "3.8");
                    return;
                }
                return;
        }
    }

    /**
     * The switch has only a default arm, so every action code stores the same activity.
     */
    public DeScratchClickListener(DeScratchActivity cFE, int i) {
        this.action = i;
        switch (action) {
            default:
                this.activity = cFE;
        }
    }
}
