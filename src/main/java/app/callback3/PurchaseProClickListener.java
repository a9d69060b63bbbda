/*
 * Handles every tappable control on the Pro purchase page, with the control chosen by the kind
 * given at construction. Kinds 0 and 4 to 8 each put one of six goods into selectedGood and then
 * call updateGoodSelection. Kinds 1 to 3 open the privacy, terms and VIP service pages, kind 9
 * closes the page and kind 10 opens the purchase records, the last two each sending an analytics
 * event first. Kind 11 buys the selected good through WeChat billing after a fast-click check and
 * a network check, and logs in instead when no union ID is stored. Any other kind only starts a
 * WeChat login.
 */
package app.callback3;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.velnoza.enhancefox.activity.PrivacyDetailActivity;
import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.activity.PurchaseProRecordActivity;
import com.velnoza.enhancefox.activity.VipServiceTermActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil2;
import com.velnoza.wechatpay.WxBillingManager;
import com.velnoza.wechatpay.WxDataManager;
import app.billing.Analytics;
import app.click.ClickGuard;

public final class PurchaseProClickListener implements View.OnClickListener {

    /**
     * The numbering runs in reverse for the goods: 8 picks firstGood, 7 secondGood, 6 thirdGood, 5
     * fourthGood, 4 fifthGood and 0 sixthGood.
     */
    public final int kind;
    public final PurchaseProActivity activity;

    public PurchaseProClickListener(PurchaseProActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                PurchaseProActivity sixthActivity = this.activity;
                sixthActivity.selectedGood = sixthActivity.sixthGood;
                // selectedGood is assigned first, so updateGoodSelection already sees the new
                // choice.
                sixthActivity.updateGoodSelection();
                break;

            case 1:
                PurchaseProActivity privacyActivity = this.activity;
                Intent intent = new Intent(privacyActivity, PrivacyDetailActivity.class);
                // One detail activity serves both documents, and the isPrivacy extra picks between
                // them: true here, false in kind 2.
                intent.putExtra("isPrivacy", true);
                privacyActivity.startActivity(intent);
                break;

            case 2:
                PurchaseProActivity termsActivity = this.activity;
                Intent intent2 = new Intent(termsActivity, PrivacyDetailActivity.class);
                intent2.putExtra("isPrivacy", false);
                termsActivity.startActivity(intent2);
                break;

            case 3:
                PurchaseProActivity vipActivity = this.activity;
                vipActivity.startActivity(new Intent(vipActivity, VipServiceTermActivity.class));
                break;

            case 4:
                PurchaseProActivity fifthActivity = this.activity;
                fifthActivity.selectedGood = fifthActivity.fifthGood;
                fifthActivity.updateGoodSelection();
                break;

            case 5:
                PurchaseProActivity fourthActivity = this.activity;
                fourthActivity.selectedGood = fourthActivity.fourthGood;
                fourthActivity.updateGoodSelection();
                break;

            case 6:
                PurchaseProActivity thirdActivity = this.activity;
                thirdActivity.selectedGood = thirdActivity.thirdGood;
                thirdActivity.updateGoodSelection();
                break;

            case 7:
                PurchaseProActivity secondActivity = this.activity;
                secondActivity.selectedGood = secondActivity.secondGood;
                secondActivity.updateGoodSelection();
                break;

            case 8:
                PurchaseProActivity firstActivity = this.activity;
                firstActivity.selectedGood = firstActivity.firstGood;
                firstActivity.updateGoodSelection();
                break;

            case 9:
                PurchaseProActivity closeActivity = this.activity;
                Analytics.sendEvent("Pro卡内购页_关闭", "3.7");
                closeActivity.finish();
                break;

            case 10:
                PurchaseProActivity recordActivity = this.activity;
                Analytics.sendEvent("Pro卡内购页_purchased", "3.7");
                recordActivity.startActivity(new Intent(recordActivity, PurchaseProRecordActivity.class));
                break;

            case 11:
                PurchaseProActivity buyActivity = this.activity;
                // A click that ClickGuard reports as too fast is dropped without feedback.
                if (!ClickGuard.isFastClick()) {
                    // Without a network, a toast is shown and nothing else changes, so payAction
                    // keeps its earlier value.
                    if (!NetworkUtils.isNetworkConnected()) {
                        String textNote = buyActivity.getApplicationContext().getString(R.string.network_try_again);
                        ToastUtil2.instance.showToast(textNote);
                        return;
                    }
                    // payAction is set to 1 before branching, so it is set whichever of login or
                    // purchase follows.
                    buyActivity.payAction = 1;
                    // With no stored union ID this click only starts the login and does not
                    // purchase anything.
                    if (TextUtils.isEmpty(WxDataManager.getInstance().getUserWeixinUnionId())) {
                        WxBillingManager.getInstance().wxLogin();
                        return;
                    } else {
                        // The purchase uses whichever good the selection clicks last stored, and
                        // it may be null if none was stored.
                        WxBillingManager.getInstance().purchaseGood(buyActivity.selectedGood);
                        return;
                    }
                } else {
                    return;
                }

            default:
                // Any other kind starts a WeChat login, behind the same fast-click guard.
                if (!ClickGuard.isFastClick()) {
                    WxBillingManager.getInstance().wxLogin();
                }
        }
    }
}
