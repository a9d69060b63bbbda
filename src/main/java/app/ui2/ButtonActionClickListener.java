/*
 * One click handler shared by the buttons of a SaveWatchAdView, chosen by the action code given at
 * construction. Codes 0 to 2 first remove the dialog from its parent, and 0 and 1 then act through
 * the dialog's listener, which must be an ActivityCallbackHolder or the cast throws. Any other
 * code toggles the selected state of the dialog's icon image instead.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;

import app.billing.ActivityCallbackHolder;
import app.billing.WatchAdHelper;
import app.util3.CommonUtils;

import com.velnoza.enhancefox.util.SpUtil;

import java.util.Objects;

public final class ButtonActionClickListener implements View.OnClickListener {
    public final int action;
    public final SaveWatchAdView dialog;

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                SaveWatchAdView saveWatchAdView = this.dialog;
                saveWatchAdView.removeFromParent();
                SaveWatchAdView.Listener listener = saveWatchAdView.listener;
                if (listener == null) return;
                // Hands the holder's activity and callback to WatchAdHelper, then stores the
                // icon's selected state as a boolean preference; a null listener returns early, so
                // nothing is stored then.
                WatchAdHelper.showRewardAdOrRun(((ActivityCallbackHolder)listener).activity, ((ActivityCallbackHolder)listener).callback);
                listener = saveWatchAdView.listener;
                boolean bl = saveWatchAdView.binding.iconImage.isSelected();
                ActivityCallbackHolder activityCallbackHolder = (ActivityCallbackHolder)listener;
                Objects.requireNonNull(activityCallbackHolder);
                SpUtil.putBoolean2("SAVE_WATCH_AD_AUTO", bl);
                return;
            }
            case 1: {
                SaveWatchAdView saveWatchAdView = this.dialog;
                saveWatchAdView.removeFromParent();
                SaveWatchAdView.Listener listener = saveWatchAdView.listener;
                if (listener == null) return;
                // Opens the purchase screen, tagging this dialog as the source.
                CommonUtils.startPurchaseActivity(((ActivityCallbackHolder)listener).activity, "SaveWithAdDialog");
                return;
            }
            case 2: {
                this.dialog.removeFromParent();
                return;
            }
        }
        // Reached only for codes other than 0, 1 and 2; acts like a checkbox, flipping the
        // selected state on each click.
        ImageView imageView = this.dialog.binding.iconImage;
        imageView.setSelected(imageView.isSelected() ^ true);
    }

    public ButtonActionClickListener(SaveWatchAdView saveWatchAdView, int n) {
        this.action = n;
        this.dialog = saveWatchAdView;
    }
}
