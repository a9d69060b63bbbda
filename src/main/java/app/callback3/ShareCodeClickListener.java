/*
 * Click handler for the share-code screen: one class serves two buttons, told apart by the action
 * value fixed at construction, which decides between closing the screen and sharing its content.
 */
package app.callback3;

import android.view.View;

import com.velnoza.enhancefox.activity.ShareCodeActivity;
import com.velnoza.enhancefox.manager.ShareManager;

import app.billing.Analytics;

public final class ShareCodeClickListener implements View.OnClickListener {
    public final ShareCodeActivity activity;
    /**
     * Final, so a listener always takes the same branch; each button needs its own instance.
     */
    public final int action;

    public ShareCodeClickListener(ShareCodeActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        // Action 0 closes the screen. Any other value logs the share event and shares
        // activity.shareContent as a link.
        switch (action) {
            case 0:
                activity.finish();
                break;
            default:
                // Logged before shareLink is called, so the event is recorded even if sharing
                // throws.
                Analytics.logEvent("历史页_相册_云分享_系统分享", "3.5");
                ShareManager.getInstance()
                    .shareLink(activity, activity.shareContent);
                break;
        }
    }
}
