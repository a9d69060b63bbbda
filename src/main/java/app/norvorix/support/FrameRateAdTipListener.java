/*
 * Connects the ad tip dialog to the frame rate screen. Choosing to watch an ad hands the stored
 * task to the activity's runAfterAdCheck. Choosing to buy opens the purchase page tagged
 * "FrameRate". The do-not-show-again toggle is written straight to preferences.
 */
package app.norvorix.support;

import app.dialog4.AdDialog;
import app.util3.CommonUtils;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.util.SpUtil;

/**
 * 广告提示对话框事件监听器，用于处理插帧补帧页面的广告提示交互。
 * <p>
 * 当显示广告提示对话框时：
 * <ul>
 *     <li>如用户选择观看广告，将执行回调任务；</li>
 *     <li>如用户选择购买服务，将跳转到购买页面；</li>
 *     <li>对话框关闭事件不做处理。</li>
 * </ul>
 */
public class FrameRateAdTipListener implements AdDialog.AdDialogListener {

    /**
     * 所属的 {@link FrameRateActivity} 引用。
     */
    public final FrameRateActivity activity;

    /**
     * 用户选择观看广告时交给 Activity 的回调任务。
     */
    public final Runnable onSuccess;

    public FrameRateAdTipListener(FrameRateActivity activity, Runnable onSuccess) {
        this.activity = activity;
        this.onSuccess = onSuccess;
    }

    @Override 
    public void onWatchAd() {
        // 用户选择观看广告，调用 Activity 的 runAfterAdCheck 执行后续任务
        this.activity.runAfterAdCheck(this.onSuccess);
    }

    @Override 
    public void onClose() {
    }

    @Override 
    public void onPurchase() {
        // 用户选择购买服务，跳转到购买页面
        FrameRateActivity act = this.activity;
        CommonUtils.startPurchaseActivity(act, "FrameRate");
    }

    /**
     * Each toggle change overwrites the stored flag, so only the most recent choice is kept.
     */
    @Override 
    public void onNeedShowTipChanged(boolean needShow) {
        // 保存用户选择是否需要显示广告提示
        SpUtil.putBoolean2("NEED_SHOW_AD_TIP_DIALOG", needShow);
    }
}
