/*
 * Click handler for the main screen, with behaviour chosen by kind. Kind 0 opens the debug dialog
 * and kind 1 handles the gift-box button. Kinds 2, 3 and 4 are the listeners that kind 1 attaches
 * to the dialogs it creates, and any kind outside 0 to 3 behaves as 4. The gift box shows one of
 * three dialogs depending on VIP status and region. Each dialog is created once and cached on the
 * activity, so its listener is set only on first creation.
 */
package app.callback3;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.RegionUtils;
import app.billing.Analytics;
import app.billing.VipManager;
import app.dialog.DebugDialogView;
import app.dialog4.RemoveAdDialog;
import app.dialog4.GiftBoxDialog;
import app.dialog4.ProCardDialog;
import app.task3.PurchaseReporter;
import app.util3.CommonUtils;

public final class MainActivityClickListener implements View.OnClickListener {
    public final int              kind;
    public final MainActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                MainActivity activity = this.activity;
                new DebugDialogView(activity).show();
                return;
            }
            case 1: {
                MainActivity activity = this.activity;
                // The ad layout is hidden on every gift-box tap, whichever dialog follows.
                activity.hideAdLayout();
                if (!VipManager.isVipNow()) {

                    // Non-VIP users outside the supported regions get the remove-ad dialog.
                    // Non-VIP users inside them get the gift-box offer.
                    if (!RegionUtils.isSupportedRegion()) {

                        if (activity.adDialog == null) {
                            RemoveAdDialog adDialog = new RemoveAdDialog(activity);
                            activity.adDialog = adDialog;
                            activity.adDialog.setOnDismissListener(HomeGiftAdDismissListener.INSTANCE);
                            // Its buy button uses kind 3, which only records the source page and
                            // logs the click.
                            activity.adDialog.buyListener = new MainActivityClickListener(activity, 3);
                        }
                        activity.adDialog.show();
                        Analytics.logEvent("首页礼物盒_广告单独内购", "5.2");
                    } else {
                        GiftBoxDialog dialog;
                        if (activity.giftBoxDialog == null) {
                            dialog = new GiftBoxDialog(activity);
                            activity.giftBoxDialog = dialog;

                            // Kind 2 opens the purchase screen with the gift box named as the
                            // source.
                            dialog.clickListener = new MainActivityClickListener(activity, 2);
                        }
                        activity.giftBoxDialog.show();
                        Analytics.logEvent("首页礼物盒_specialoffer", "5.2");
                    }
                } else {

                    Analytics.logEvent("首页礼物盒_Pro卡优惠提示", "5.2");
                    // VIP users get the pro-card dialog, whose buy button uses kind 4 to open the
                    // pro purchase screen. Here the event is logged before the dialog shows.
                    if (activity.proCardDialog == null) {
                        ProCardDialog dlg = new ProCardDialog(activity);
                        activity.proCardDialog = dlg;
                        dlg.buyListener = new MainActivityClickListener(activity, 4);
                    }
                    activity.proCardDialog.show();

                }
                return;
            }
            case 2: {
                MainActivity activity = this.activity;
                CommonUtils.startPurchaseActivity(activity, "首页礼物盒");
                Analytics.logEvent("首页礼物盒_specialoffer_内购页", "5.2");
                return;
            }
            case 3: {
                // Stores the source page in a static field for purchase reporting. No screen is
                // started from here.
                PurchaseReporter.currentPage = "首页礼物盒";
                Analytics.logEvent("首页礼物盒_广告单独内购_购买", "5.2");
                return;
            }
            default: {
                MainActivity activity5 = this.activity;
                Intent intent = new Intent(activity5, PurchaseProActivity.class);
                intent.putExtra("isFrom","MainActivity");
                activity5.startActivity(intent);
                activity5.overridePendingTransition(R.anim.translate_right_to_left_in, R.anim.no_anim_400);
                Analytics.logEvent("首页礼物盒_Pro卡优惠提示_会员pro卡内购页", "5.2");
                return;
            }
        }
    }

    public MainActivityClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity=activity;
    }
}
