/*
 * One click listener class serves two buttons on the colorize edit screen, chosen by mode. Mode 0
 * is the help question button; any other mode submits a background ColorizeTask once the current
 * algorithm's result is ready. That work runs on HandlerUtil's shared thread pool, and topLoading
 * is shown before submitting so progress is visible.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.util.HandlerUtil;
import app.billing.Analytics;
import app.click.ClickGuard;

public final class ColorizeClickListener implements View.OnClickListener {
    public final int mode;
    public final ColorizeEditActivity activity;

    public ColorizeClickListener(ColorizeEditActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // A click blocked by ClickGuard ends here, with no analytics sent and no dialog
                // shown.
                if (ClickGuard.isBlocked()) {
                    return;
                }
                Analytics.sendEvent("编辑页_黑白上色_点击算法引导问号按钮", "1.9");
                Analytics.sendEvent("新引导方式_黑白上色_点击问号进入", "2.5");
                this.activity.showQueryModelDialog(this.activity.mode);
                break;
            default:
                ColorizeEditActivity colorizeEditActivity = this.activity;
                int currentMode = colorizeEditActivity.mode;
                // Readiness depends on the activity's current mode: 0 needs isColorizeVisible, 1
                // needs isStrengthenColorizeVisible, and 2 (checked below) needs an enhance server
                // task that has a result. Any other case leaves the click with no effect.
                if ((currentMode == 0 && colorizeEditActivity.projectColorization.isColorizeVisible) || (currentMode == 1 && colorizeEditActivity.projectColorization.isStrengthenColorizeVisible)) {
                    colorizeEditActivity.topLoading.setVisibility(View.VISIBLE);
                    HandlerUtil.threadPool.submit(new ColorizeTask(colorizeEditActivity, 10));
                    return;
                }
                if (currentMode == 2 && colorizeEditActivity.project.enhanceServerTask != null && colorizeEditActivity.project.enhanceServerTask.hasResult()) {
                    colorizeEditActivity.topLoading.setVisibility(View.VISIBLE);
                    HandlerUtil.threadPool.submit(new ColorizeTask(colorizeEditActivity, 10));
                    return;
                }
                break;
        }
    }
}
