/*
 * Handles the three buttons of the colorize screen's no-credit dialog: watch a rewarded ad, go to
 * the purchase page, or close. The ad path checks first for a network connection and then for the
 * daily ad allowance from CreditManager. On either failure it shows a toast and stops; only when
 * both pass does it call showRewardAd.
 */
package app.callback3;

import android.widget.Toast;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.dialog4.NoCreditDialog;

public class ColorizeDialogListener implements NoCreditDialog.Listener {
    final ColorizeEditActivity activity;

    public ColorizeDialogListener(ColorizeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWatchAd() {
        // 看广告
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(activity.getString(R.string.add_credit_no_network_tip), Toast.LENGTH_SHORT);
            return;
        }

        // This check comes after the network check, so an offline user sees the network tip even
        // when the daily limit has also been reached.
        if (!CreditManager.getInstance().canWatchAdToday()) {
            ToastUtil.showToastWithDuration(activity.getString(R.string.add_credit_limit), Toast.LENGTH_SHORT);
            return;
        }
        // The two ColorizeNoCreditAdTask instances, actions 0 and 1, are the callbacks passed to
        // showRewardAd.
        activity.showRewardAd(new ColorizeNoCreditAdTask(this, 0), new ColorizeNoCreditAdTask(this, 1), true);
    }

    @Override
    public void onPurchase() {
        Analytics.sendEvent("黑白上色_增加次数弹窗_进入", "1.7");
        // The literal string is passed to switchToPurchasePage as given.
        activity.switchToPurchasePage("ColorizeNoCreditAskToBuyDialog");
    }

    @Override
    public void onClose() {

    }
}
