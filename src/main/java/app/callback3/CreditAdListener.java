/*
 * Handles the three choices of the no-credit dialog on the enhance editor: watch an ad for more
 * credit, buy, or close. Each path that gets past its checks logs an analytics event.
 */
package app.callback3;

import android.widget.Toast;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil;

import app.billing.Analytics;
import app.billing.CreditManager;
import app.dialog4.NoCreditDialog;

public class CreditAdListener implements NoCreditDialog.Listener {
    public final EnhanceEditActivity activity;

    public CreditAdListener(EnhanceEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWatchAd(){
        // An ad is offered only with a network connection and while today's ad allowance remains;
        // each failed check shows its own short toast and stops.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.showToast(
                    activity.getString(R.string.add_credit_no_network_tip),
                    Toast.LENGTH_SHORT
            );
            return;
        }
        if (!CreditManager.getInstance().canWatchAdToday()) {
            ToastUtil.showToast(
                    activity.getString(R.string.add_credit_limit),
                    Toast.LENGTH_SHORT
            );
            return;
        }
        Analytics.logEvent("图片增强_增加次数广告_观看", "1.3");
        // The two EnhanceEditTask kinds are handed to runWithAd as its two callbacks.
        activity.runWithAd(new EnhanceEditTask(activity, 9), new EnhanceEditTask(activity, 10), true);
    }

    @Override
    public void onPurchase() {
        Analytics.logEvent("图片增强_增加次数广告_无限", "1.3");
        activity.openPurchase("NoCreditAskToBuyDialog", false);
    }

    @Override
    public void onClose() {
        Analytics.logEvent("图片增强_增加次数广告_关闭", "1.3");
    }
}
