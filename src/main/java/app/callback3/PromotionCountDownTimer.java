/*
 * Drives automatic paging in PromotionPurchaseActivity. Each tick adds 500 ms to the activity's
 * elapsedTime. When that reaches switchInterval, the viewPager advances one page, cycling through
 * seven pages. onFinish does nothing.
 */
package app.callback3;

import android.os.CountDownTimer;

import com.velnoza.enhancefox.activity.PromotionPurchaseActivity;

public class PromotionCountDownTimer extends CountDownTimer {
    public final PromotionPurchaseActivity activity;

    public PromotionCountDownTimer(PromotionPurchaseActivity promotionPurchaseActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = promotionPurchaseActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Adds a fixed 500 ms rather than using millisUntilFinished, so it matches real time only
        // if the timer ticks every 500 ms.
        activity.elapsedTime = activity.elapsedTime + 500;
        if (activity.elapsedTime >= activity.switchInterval) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                // The counter is reset only inside the liveness check. While the activity is
                // finishing or destroyed, it keeps growing and no page changes.
                activity.elapsedTime = 0;
                activity.pageIndex ++;
                // Wraps after seven pages. Example: index 6 plus 1 is 7, and 7 % 7 is 0, back to
                // the first page.
                activity.pageIndex = activity.pageIndex % 7;
                activity.binding.viewPager.setCurrentItem(activity.pageIndex);
            }
        }
    }

    @Override
    public void onFinish() {

    }
}
