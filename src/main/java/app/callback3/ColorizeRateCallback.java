/*
 * Rating dialog callback for the colorize screen. Choosing to rate marks the activity as needing a
 * rating prompt, records the time and opens the app's market page through AppUtil; dismissing does
 * nothing.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.util.AppUtil;

import app.dialog4.EnhanceDialogs;

public class ColorizeRateCallback implements EnhanceDialogs.Callback {
    public final ColorizeEditActivity activity;

    public ColorizeRateCallback(ColorizeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRate() {
        activity.needsRatingPrompt = true;
        activity.ratingStartTime = System.currentTimeMillis();
        AppUtil.openInQqMarket(activity.getPackageName());
    }

    @Override
    public void onDismiss() {
    }
}
