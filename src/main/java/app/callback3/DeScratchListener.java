/*
 * Handles the rating dialog for DeScratchActivity. Rating marks the activity as having jumped to
 * the market, records the current time, and opens this package's store page; dismissal does
 * nothing.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.util.AppUtil;
import app.dialog4.EnhanceDialogs;

public class DeScratchListener implements EnhanceDialogs.Callback {

    public final DeScratchActivity activity;

    public DeScratchListener(DeScratchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void onRate() {
        activity.jumpedToMarket = true;
        activity.jumpToMarketTime = System.currentTimeMillis();
        AppUtil.openInQqMarket(activity.getPackageName());
    }
}
