/*
 * Chain step that may show a rating dialog and otherwise runs the next step at once. When it
 * shows, the next step is parked in RatingStats.pendingTask instead of being run here.
 */
package app.task;

import android.content.Context;

import com.velnoza.enhancefox.util.SpUtil;

import app.billing.Analytics;
import app.billing.RateDialogListener;
import app.billing.RatingListener;
import app.billing.RatingStats;
import app.dialog4.EnhanceDialogs;
import app.dialog4.RatingDialog;
import app.task3.GlobalFlags;
import app.task3.TaskDispatcher;
import renderModel.VideoRenderer;

public class RatingPromptTask extends VideoRenderer {
    public Context context;

    public RatingPromptTask(Context context) {
        super(2);
        this.context = context;
    }

    @Override
    public void execute() {
        RatingStats stats = RatingStats.InstanceHolder.INSTANCE;
        Context context = this.context;
        TaskDispatcher next = new TaskDispatcher(this);

        // 应用第2次打开、且尚未弹出过评分弹窗时才弹出
        boolean strategyOne = false;
        int times = SpUtil.getInt2("KEY_NON_MOTIVATION_RATE_OPEN_APP", 0);
        boolean shown = SpUtil.getBoolean2("KEY_NON_MOTIVATION_RATE_SHOWED", false);
        // Shows only on exactly the second open counted under KEY_NON_MOTIVATION_RATE_OPEN_APP,
        // when the shown flag is false and rating_show_up is below 1; for example, times 3 or a
        // true flag skips the dialog.
        if (!shown && times == 2) {
            strategyOne = SpUtil.getInt2("rating_show_up", 0) < 1;
        }
        if (strategyOne) {
            // 弹窗结束后继续执行下一个任务
            stats.pendingTask = next;

            // The shown flag is saved before the dialog appears, so this path runs at most once
            // per stored flag.
            SpUtil.putBoolean2("KEY_NON_MOTIVATION_RATE_SHOWED", true);
            // sampleSize 2 picks EnhanceDialogs, and any other value picks RatingDialog; each is
            // built once and kept in RatingStats for reuse.
            if(GlobalFlags.sampleSize == 2){
                if (stats.enhanceDialog == null) {
                    stats.enhanceDialog = new EnhanceDialogs(context, new RateDialogListener(stats, context));
                }
                stats.enhanceDialog.show();
                Analytics.logEvent("非激励性评星_B版弹出","4.7");
            }else{
                if (stats.ratingDialog == null) {
                    stats.ratingDialog = new RatingDialog(context, new RatingListener(stats, context));
                }
                stats.ratingDialog.show();
            }
        } else {
            // 直接执行下一个任务
            next.run();
        }
    }
}
