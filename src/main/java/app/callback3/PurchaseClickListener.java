/*
 * Click handler for PurchaseBActivity whose type picks the action: restore, close, choosing among
 * month, year and half-year tabs, buying the selected plan, or opening the privacy, agreement or
 * VIP-term pages. The selected plan lives only in the selected flags of the binding's tab views.
 * onPurchaseClick reads those flags to pick a product id. Month and half-year selection is done
 * here, while year selection is left to activity.selectYearTab.
 */
package app.callback3;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import app.billing.Analytics;
import app.click.ClickGuard;
import com.velnoza.enhancefox.activity.PrivacyDetailActivity;
import com.velnoza.enhancefox.activity.PurchaseBActivity;
import com.velnoza.enhancefox.activity.VipServiceTermActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ToastUtil;
import com.velnoza.wechatpay.WxBillingManager;

public final class PurchaseClickListener implements View.OnClickListener {
    public final PurchaseBActivity activity;
    public final int type;

    public PurchaseClickListener(PurchaseBActivity activity, int type) {
        this.type = type;
        // Only a default branch exists, so activity is assigned for every type.
        switch (type) {
            default:
                this.activity = activity;
                break;
        }
    }

    /**
     * Types 0 to 7 map to onRestoreClick to onAgreementClick; any other type opens the service terms.
     */
    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                this.onRestoreClick(v);
                return;
            case 1:
                this.onCloseClick(v);
                return;
            case 2:
                this.onMonthTabClick(v);
                return;
            case 3:
                this.onYearTabClick(v);
                return;
            case 4:
                this.onHalfYearTabClick(v);
                return;
            case 5:
                this.onPurchaseClick(v);
                return;
            case 6:
                this.onPrivacyClick(v);
                return;
            case 7:
                this.onAgreementClick(v);
                return;
            default:
                this.onVipTermClick(v);
        }
    }

    private void onRestoreClick(View view) {
        // When ClickGuard.shouldBlock() returns true, the restore request is skipped.
        if (ClickGuard.shouldBlock())
            return;
        WxBillingManager.getInstance().restore(activity);
    }

    private void onCloseClick(View view) {
        // Once the activity is finishing, another tap neither calls finish again nor logs a second
        // close event.
        if (!activity.isFinishing()) {
            activity.finish();
            Analytics.logEvent("普通内购页_B版_关闭", "3.6");
        }
    }

    private void onMonthTabClick(View view) {
        // Tapping the tab that is already selected changes nothing.
        if (activity.binding.tabMonth.isSelected())
            return;
        // Selecting month hides yearTag and yearHint, removes yearExtraLayout from layout, and
        // deselects and clears the backgrounds of the other two tabs.
        activity.binding.yearTag.setVisibility(View.INVISIBLE);
        activity.binding.tabMonth.setSelected(true);
        activity.binding.tabMonthBg.setBackgroundResource(R.drawable.purchase_tab_selected);
        activity.binding.tabYear.setSelected(false);
        activity.binding.tabHalfYear.setSelected(false);
        activity.binding.tabYearBg.setBackground(null);
        activity.binding.tabHalfYearBg.setBackground(null);
        activity.binding.yearHint.setVisibility(View.INVISIBLE);
        activity.binding.yearExtraLayout.setVisibility(View.GONE);
    }

    private void onYearTabClick(View view) {
        activity.selectYearTab();
    }

    private void onHalfYearTabClick(View view) {
        // Same pattern as onMonthTabClick, with half-year as the selected tab.
        if (activity.binding.tabHalfYear.isSelected())
            return;
        activity.binding.yearTag.setVisibility(View.INVISIBLE);
        activity.binding.tabHalfYear.setSelected(true);
        activity.binding.tabHalfYearBg.setBackgroundResource(R.drawable.purchase_tab_selected);
        activity.binding.tabMonth.setSelected(false);
        activity.binding.tabYear.setSelected(false);
        activity.binding.tabMonthBg.setBackground(null);
        activity.binding.tabYearBg.setBackground(null);
        activity.binding.yearHint.setVisibility(View.INVISIBLE);
        activity.binding.yearExtraLayout.setVisibility(View.GONE);
    }

    private void onPurchaseClick(View view) {
        // WeChat must be installed to pay
        boolean isOk = true;
        PackageManager packageManager = activity.getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which clears
            // isOk.
            packageManager.getPackageInfo("com.tencent.mm", 0);
        } catch (PackageManager.NameNotFoundException e) {
            isOk = false;
        }
        if (!isOk) {
            ToastUtil.showToastWithDuration(activity.getString(R.string.install_wexin_tip), Toast.LENGTH_SHORT);
        } else if (activity.binding.tabMonth.isSelected()) {
            // Each product id string is passed to purchase exactly as written.
            activity.purchase("enhancefox_vip_month_36f49da03299b520");
        } else if (activity.binding.tabYear.isSelected()) {
            activity.purchase("enhancefox_vip_1year_249b76a034eaddee");
        } else if (activity.binding.tabHalfYear.isSelected()) {
            activity.purchase("enhancefox_vip_halfyear_9791aa9cf1516bf6");
        }
    }

    private void onPrivacyClick(View view) {
        Intent intent = new Intent(activity, PrivacyDetailActivity.class);
        // true opens the privacy page; onAgreementClick opens the same activity with false.
        intent.putExtra("isPrivacy", true);
        activity.startActivity(intent);
    }

    private void onAgreementClick(View view) {
        Intent intent = new Intent(activity, PrivacyDetailActivity.class);
        // false opens the agreement text in the same page used for privacy.
        intent.putExtra("isPrivacy", false);
        activity.startActivity(intent);
    }

    private void onVipTermClick(View view) {
        // Reached for type 8 and any other value outside 0 to 7.
        activity.startActivity(new Intent(activity, VipServiceTermActivity.class));
    }
}
