/*
 * Handles clicks on the promotional purchase page, with the action code choosing the job: 0
 * restores purchases, 1 closes, 2 picks the monthly tab, 3 forwards to onOptionClick, 4 picks the
 * half-year tab, and any other value buys. The two tab handlers select their own tab and
 * background and clear the other two, hiding the promotion mark, hint and detail. The buy path
 * first checks that WeChat is installed, then purchases the product that matches whichever tab is
 * selected.
 */
package app.callback3;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import app.billing.Analytics;
import app.click.ClickGuard;
import com.velnoza.enhancefox.activity.PromotionPurchaseActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.wechatpay.WxBillingManager;

public final class PromotionClickListener implements View.OnClickListener {
    private final int action;
    private final PromotionPurchaseActivity activity;

    public PromotionClickListener(PromotionPurchaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0: {
                PromotionPurchaseActivity activity = this.activity;
                // ClickGuard drops rapid repeat taps, so one burst of taps starts a single
                // restore.
                if (!ClickGuard.isFastClick()) {
                    WxBillingManager.getInstance().restore(activity);
                }
                break;
            }
            case 1: {
                Activity activity = this.activity;
                // Returning on an already finishing activity means a double tap logs the close
                // event only once.
                if (activity.isFinishing()) {
                    return;
                }
                activity.finish();
                Analytics.sendEvent("普通内购页_B版_关闭", "3.6");
                break;
            }
            case 2: {
                PromotionPurchaseActivity activity = this.activity;
                //选择1个月价格
                if (activity.binding.tabMonth.isSelected()) {
                    // Tapping the tab that is already selected changes nothing.
                    return;
                }
                // The promotion mark, hint and detail are hidden when another tab is picked, and
                // this listener never makes them visible again.
                activity.binding.promotionMark.setVisibility(View.INVISIBLE);
                activity.binding.tabMonth.setSelected(true);
                activity.binding.bgMonth.setBackgroundResource(R.drawable.purchase_tab_selected);
                activity.binding.tabPromotion.setSelected(false);
                activity.binding.tabHalfYear.setSelected(false);
                activity.binding.bgPromotion.setBackground(null);
                activity.binding.bgHalfYear.setBackground(null);

                activity.binding.promotionHint.setVisibility(View.INVISIBLE);
                activity.binding.promotionDetail.setVisibility(View.GONE);
                break;
            }
            case 3: {
                PromotionPurchaseActivity activity = this.activity;
                activity.onOptionClick();
                break;
            }
            case 4: {
                PromotionPurchaseActivity activity = this.activity;
                //选择半年价格
                if (activity.binding.tabHalfYear.isSelected()) {
                    return;
                }
                activity.binding.promotionMark.setVisibility(View.INVISIBLE);
                activity.binding.tabHalfYear.setSelected(true);
                activity.binding.bgHalfYear.setBackgroundResource(R.drawable.purchase_tab_selected);
                activity.binding.tabMonth.setSelected(false);
                activity.binding.tabPromotion.setSelected(false);
                activity.binding.bgMonth.setBackground(null);
                activity.binding.bgPromotion.setBackground(null);

                activity.binding.promotionHint.setVisibility(View.INVISIBLE);
                activity.binding.promotionDetail.setVisibility(View.GONE);
                break;
            }
            default: {
                PromotionPurchaseActivity activity = this.activity;
                // Check if wechat is installed
                boolean hasInstallWeChat = true;
                final PackageManager packageManager = activity.getPackageManager();
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent, and
                    // that exception is the only signal used to decide whether WeChat is
                    // installed.
                    packageManager.getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    hasInstallWeChat = false;
                }
                if (!hasInstallWeChat) {
                    ToastUtil.showToastWithDuration(activity.getString(R.string.install_wexin_tip), Toast.LENGTH_SHORT);
                    return;
                }
                // Tabs are checked in the order month, promotion, half-year. The promotion tab
                // buys activity.promotionSku and the other two buy fixed product ids. If no tab is
                // selected, no purchase starts.
                if (activity.binding.tabMonth.isSelected()) {
                    activity.purchase("enhancefox_vip_month_36f49da03299b520");
                } else if (activity.binding.tabPromotion.isSelected()) {
                    activity.purchase(activity.promotionSku);
                } else if (activity.binding.tabHalfYear.isSelected()) {
                    activity.purchase("enhancefox_vip_halfyear_9791aa9cf1516bf6");
                }
                break;
            }
        }
    }
}
