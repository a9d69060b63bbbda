/*
 * Click handler for the dehaze edit screen, with one instance per button. Its action code picks
 * what runs: start processing, open the settings panel, help, back, purchase, compare toggle,
 * crop, preview or save. Every branch first asks ClickGuard.isFastClick and drops the tap when it
 * reports a repeat. Preview runs DeHazeTask on HandlerUtil's thread pool, saving goes through
 * WatchAdHelper, and crop hands off to CropEditActivity for a result.
 */
package app.callback3;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.activity.DeHazeActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.display.DensityUtil;
import com.velnoza.enhancefox.util.SpUtil;

import app.billing.Analytics;
import app.billing.WatchAdHelper;
import app.panel.DehazePanel;
import app.util3.CommonUtils;
import app.click.ClickGuard;

public final class DeHazeClickListener implements View.OnClickListener {
    public final DeHazeActivity activity;
    public final int action;

    public DeHazeClickListener(DeHazeActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                if (!ClickGuard.isFastClick()) {
                    Analytics.logEvent("照片去雾_编辑页_开始处理", "3.9");
                    activity.startProcessing(1, null);
                }
                break;
            case 1:
                if (!ClickGuard.isFastClick()) {
                    DehazePanel panel = activity.getDehazePanel();
                    // Views are refreshed before the panel becomes visible, so it does not appear
                    // with stale values.
                    panel.refreshViews();
                    panel.root.setVisibility(View.VISIBLE);
                    // slide the panel up from below
                    ObjectAnimator animator = ObjectAnimator.ofFloat(panel.root, View.TRANSLATION_Y,
                            DensityUtil.dp2px(220.0F), 0.0F);
                    if (animator != null) {
                        animator.setDuration(300L);
                        animator.start();
                    }
                    // The activity's selected tab is copied into the panel so that it highlights
                    // the same tab the screen uses.
                    DehazePanel selectPanel = activity.getDehazePanel();
                    selectPanel.selectedTab = activity.selectedTab;
                    selectPanel.updateTabSelection();
                }
                break;
            case 2:
                if (!ClickGuard.isFastClick()) {
                    Analytics.logEvent("照片去雾_编辑页_问号", "3.9");
                    activity.showHelp();
                }
                break;
            case 3:
                if (!ClickGuard.isFastClick()) {
                    activity.onBackClick();
                }
                break;
            case 4:
                if (!ClickGuard.isFastClick()) {
                    CommonUtils.startPurchaseActivity(activity, null);
                }
                break;
            case 5:
                if (!ClickGuard.isFastClick()) {
                    // Mode 1 switches to 2 and selects the icon, while mode 2 or 0 switches to 1
                    // and deselects it. Any other mode leaves everything unchanged.
                    int mode = activity.binding.contrastView.getContrastMode();
                    if (mode == 1) {
                        activity.binding.contrastView.setContrastMode(2);
                        activity.binding.compareIcon.setSelected(true);
                        // The guide is shown once, through a stored counter. At 0 it is brought in
                        // front of its siblings, shown and the counter is set to 1, so later
                        // toggles skip it.
                        int n = SpUtil.getInt2("times_whole_contrast", 0);
                        if (n == 0) {
                            activity.binding.contrastGuideView.bringToFront();
                            activity.binding.contrastGuideView.setVisibility(View.VISIBLE);
                            SpUtil.putInt2("times_whole_contrast", n + 1);
                        }
                    } else if (mode == 2) {
                        activity.binding.contrastView.setContrastMode(1);
                        activity.binding.compareIcon.setSelected(false);
                    } else if (mode == 0) {
                        activity.binding.contrastView.setContrastMode(1);
                        activity.binding.compareIcon.setSelected(false);
                    }
                }
                break;
            case 6:
                if (!ClickGuard.isFastClick()) {
                    Analytics.logEvent("照片去雾_编辑页_裁剪", "3.9");
                    Intent intent = new Intent(activity, CropEditActivity.class);
                    intent.putExtra("mode", 10);
                    intent.putExtra("imagePath", activity.imagePath);
                    intent.putExtra("imageWidth", activity.imageWidth);
                    intent.putExtra("imageHeight", activity.imageHeight);
                    // The previous crop rectangle and matrix are sent only once a crop exists, so
                    // the crop screen can start from them.
                    if (activity.cropped) {
                        intent.putExtra("ivCropRect", activity.cropRect);
                        intent.putExtra("cropMatrix", activity.cropMatrix);
                    }
                    // The crop result comes back to this activity with request code 0x68.
                    activity.startActivityForResult(intent, 0x68);
                }
                break;
            case 7:
                if (!ClickGuard.isFastClick()) {
                    Analytics.logEvent("照片去雾_编辑页_预览", "3.9");
                    // Loading is shown here, on the calling thread, before step 4 of DeHazeTask is
                    // submitted to the pool.
                    activity.binding.loadingView.setVisibility(View.VISIBLE);
                    DeHazeTask task = new DeHazeTask(activity, 4);
                    HandlerUtil.threadPool.submit(task);
                }
                break;
            // Any code not matched above, including negatives (the save), shows the ad and runs
            // DeHazeTask step 8, which saves the photo and opens the share screen.
            default:
                if (!ClickGuard.isFastClick()) {
                    WatchAdHelper.showWatchAdOrRun(activity, new DeHazeTask(activity, 8), activity.binding.adContainer);
                }
                break;
        }
    }
}
