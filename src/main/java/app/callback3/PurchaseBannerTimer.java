/*
 * Advances the purchase screen's banner pager by one page each time the tick time gathered on the
 * activity reaches the activity's banner interval. The elapsed time, interval and page index all
 * live on the activity, not on the timer.
 */
package app.callback3;

import android.os.CountDownTimer;

import com.velnoza.enhancefox.activity.PurchaseBActivity;

// This countdown pages the viewer between items.
public class PurchaseBannerTimer extends CountDownTimer {
    public final PurchaseBActivity activity;

    public PurchaseBannerTimer(PurchaseBActivity activity, long time, long interval) {
        super(time, interval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        PurchaseBActivity activity2 = this.activity;
        long elapsed = activity2.bannerElapsed;
        long interval = activity2.bannerInterval;
        // if we have passed the interval -> page the view pager
        activity2.bannerElapsed = elapsed + 500;
        if(activity2.bannerElapsed >= interval && !activity.isFinishing() && !activity.isDestroyed()) {
            // Resetting to zero makes the next page turn wait another full interval.
            activity.bannerElapsed = 0L;
            // Wraps after seven pages: for example, index 6 becomes 0.
            activity.bannerIndex = (activity.bannerIndex + 1) % 7;
            activity.binding.bannerPager.setCurrentItem(activity.bannerIndex);
        }
    }

    @Override
    public void onFinish() {

    }
}
