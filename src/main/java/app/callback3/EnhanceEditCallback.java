/*
 * On rate, marks a rating as pending on the activity with the current time, then opens the app's
 * own package through AppUtil.openInQqMarket; dismiss does nothing.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import app.dialog4.EnhanceDialogs;
import com.velnoza.enhancefox.util.AppUtil;

public class EnhanceEditCallback implements EnhanceDialogs.Callback {
    public final EnhanceEditActivity activity;

    public EnhanceEditCallback(EnhanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRate() {
        activity.pendingRating = true;
        activity.ratingStartTime = System.currentTimeMillis();
        AppUtil.openInQqMarket(activity.getPackageName());
    }
    @Override
    public void onDismiss() {
    }
}
