/*
 * Handles clicks on the splash purchase screen, with the action code chosen at construction. Code
 * 0 restores purchases for non-VIP users, 1 goes back, and 2 buys a subscription through WeChat
 * Pay. Codes 3 and 4 open the detail page with isPrivacy set to true or false, and any other code
 * opens the VIP service terms.
 */
package app.callback3;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.velnoza.enhancefox.activity.PrivacyDetailActivity;
import com.velnoza.enhancefox.activity.SplashPurchaseActivity;
import com.velnoza.enhancefox.activity.VipServiceTermActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.velnoza.wechatpay.WxBillingManager;

import app.billing.Analytics;
import app.billing.VipManager;

public final class SplashPurchaseClickListener implements View.OnClickListener {
    public final int action;
    public final SplashPurchaseActivity activity;
    
    public SplashPurchaseClickListener(SplashPurchaseActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                SplashPurchaseActivity activity = this.activity;
                // Restore runs only when the user is not already VIP.
                if (!VipManager.isVipNow()) {
                    WxBillingManager.getInstance().restore(activity);
                }
                return;
            }
            case 1: {
                SplashPurchaseActivity activity = this.activity;
                activity.onBackPressed();
                return;
            }
            case 2: {
                SplashPurchaseActivity activity = this.activity;
                boolean weChatInstalled = true;
                PackageManager packageManager = activity.getPackageManager();
                // getPackageInfo throws NameNotFoundException when the WeChat package is absent,
                // which is how installation is detected here.
                try {
                    packageManager.getPackageInfo("com.tencent.mm", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    weChatInstalled = false;
                }
                if (!weChatInstalled) {
                    ToastUtil.showToastWithDuration(activity.getString(R.string.install_wexin_tip), 0);
                } else {
                    // selectedSku picks the plan: a case-insensitive match on the monthly id logs
                    // an analytics event and buys monthly, while any other value, including null,
                    // buys the yearly plan.
                    String selectedSku = activity.selectedSku;
                    // Nothing happens for a user who is already VIP; otherwise a missing network
                    // shows a retry toast instead of starting any purchase.
                    if (!VipManager.isVipNow()) {
                        if (!NetworkUtils.isNetworkConnected()) {
                            String string = activity.getApplicationContext().getString(R.string.network_try_again);
                            ToastUtil2.instance.showToast(string);
                        } else if ("enhancefox_vip_month_36f49da03299b520".equalsIgnoreCase(selectedSku)) {
                            Analytics.logEvent("\u6708\u8ba2\u9605_\u603b\u70b9\u51fb", "1.3");
                            WxBillingManager.getInstance().purchaseGood("enhancefox_vip_month_36f49da03299b520");
                        } else {
                            WxBillingManager.getInstance().purchaseGood("enhancefox_vip_1year_249b76a034eaddee");
                        }
                    }
                }
                return;
            }
            case 3: {
                Activity activity = this.activity;
                Intent intent = new Intent(activity, PrivacyDetailActivity.class);
                intent.putExtra("isPrivacy", true);
                activity.startActivity(intent);
                return;
            }
            case 4: {
                Activity activity = this.activity;
                Intent intent = new Intent(activity, PrivacyDetailActivity.class);
                intent.putExtra("isPrivacy", false);
                activity.startActivity(intent);
                return;
            }
            // This covers every code below 0 or above 4.
            default: {
                Activity activity = this.activity;
                activity.startActivity(new Intent(activity, VipServiceTermActivity.class));
                return;
            }
        }
    }
}
