/*
 * Handles the out-of-credit dialog on the frame rate screen. Watching an ad for credit needs a
 * network connection and a remaining daily ad quota; if either check fails, a toast is shown and
 * nothing else happens. Otherwise the stored task goes to the activity's checkRewardAndRun, and
 * choosing to buy opens the purchase page.
 */
package app.norvorix.support;

import app.billing.CreditManager;
import app.dialog4.NoCreditDialog;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil;

/**
 * 积分不足对话框事件监听器，用于处理插帧补帧功能中积分不足时的用户交互。
 * <p>
 * 当用户积分不足时，弹出对话框，用户可以选择：
 * <ul>
 *     <li>确认：检查网络和看广告次数，满足条件后执行指定任务；</li>
 *     <li>购买：跳转至购买页面；</li>
 *     <li>关闭：直接关闭对话框。</li>
 * </ul>
 */
public class FrameRateCreditListener implements NoCreditDialog.Listener {

    /**
     * 所属的 {@link FrameRateActivity} 引用，便于界面操作和回调。
     */
    public final FrameRateActivity activity;

    /**
     * 用户确认添加积分并成功检查条件后执行的回调任务。
     */
    public final Runnable onSuccess;

    public FrameRateCreditListener(FrameRateActivity activity, Runnable onSuccess) {
        this.activity = activity;
        this.onSuccess = onSuccess;
    }

    @Override
    public void onClose() {
        // 关闭对话框，无需处理
    }

    @Override 
    public void onWatchAd() {
        // 检查网络状态
        if (!NetworkUtils.isNetworkConnected()) {
            String tip = this.activity.getString(R.string.add_credit_no_network_tip);
            ToastUtil.showToastWithDuration(tip, 0);
            // Both refusals return before checkRewardAndRun, so onSuccess is never handed on while
            // offline or over the daily limit.
            return;
        }

        // 检查当天看广告次数是否已达上限
        CreditManager credit = CreditManager.getInstance();
        // This runs after the network check, so an offline user who is also over the quota sees
        // only the network tip.
        if (!credit.canWatchAdToday()) {
            String limit = this.activity.getString(R.string.add_credit_limit);
            ToastUtil.showToastWithDuration(limit, 0);
            return;
        }

        // 执行后续任务，并检查广告奖励
        this.activity.checkRewardAndRun(this.onSuccess);
    }

    @Override 
    public void onPurchase() {
        // 用户选择购买，跳转至购买页面
        FrameRateActivity activity = this.activity;
        // The tag sent is NoCreditAskToBuyDialog, not the "FrameRate" tag that
        // FrameRateAdTipListener uses.
        CommonUtils.startPurchaseActivity(activity, "NoCreditAskToBuyDialog");
    }
    
}
