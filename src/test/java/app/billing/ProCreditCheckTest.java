/*
 * Drives the billing and credit rules through the screens and through VipManager.billingListener,
 * which the tests call to report store results. State lives in SpUtil keys such as eh_times,
 * ad_times, purchased_credit, PRO_CARD_TIMES and LAST_WATCH_AD_TIME, which the tests set and read
 * directly. The first test walks an unpaid user through the purchase screen, reports a month plan,
 * then lets a new store query take it away. The others check which purchase items count, the order
 * credits are spent in with a daily cap on ad credits, and that the pro card and gift code paths
 * grant nothing.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.PurchaseBActivity;
import com.velnoza.enhancefox.activity.PurchaseProActivity;
import com.velnoza.enhancefox.activity.SettingActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.SpUtil;
import com.velnoza.wechatpay.WxBillingManager;
import com.velnoza.wechatpay.WxDataManager;
import com.velnoza.wechatpay.WxVipItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import app.callback3.SettingActionHandler;
import app.dialog2.RedeemDialog;

/**
 * The pro checks: an unpaid user meets the purchase screen's offers and is refused, and only a
 * purchase that the store reports to the app's billing listener unlocks the pro rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ProCreditCheckTest {
    /**
     * Product ids reported inside WxVipItem. MONTH gives the monthly plan name, and YEAR with an
     * end time of 0 counts as lifetime.
     */
    private static final String MONTH = "enhancefox_vip_month_36f49da03299b520";
    private static final String YEAR = "enhancefox_vip_1year_249b76a034eaddee";
    /**
     * One day in milliseconds, 24 × 3,600,000 = 86,400,000, used to put plan end times and the
     * last ad watch in the past or the future.
     */
    private static final long DAY = 24 * 3600_000L;

    @Test
    public void unpaidUserIsRefusedUntilAPurchaseIsReported() {
        // Two free credits, which home shows as "credits : 2" before any purchase.
        SpUtil.putInt2("eh_times", 2);
        MainActivity home = AppFlow.home();
        assertFalse(VipManager.hasVip());
        assertEquals(home.getString(R.string.credits) + " : 2", home.tvFreeTimes.getText().toString());
        home.findViewById(R.id.iv_pro).performClick();
        PurchaseBActivity screen = AppFlow.next(home, PurchaseBActivity.class);
        // The year tab is selected by default, and tapping month moves the selection to it.
        assertTrue(screen.binding.tabYear.isSelected());
        screen.binding.tabMonth.performClick();
        assertTrue(screen.binding.tabMonth.isSelected());
        assertFalse(screen.binding.tabYear.isSelected());

        // no WeChat: the purchase is not started
        screen.findViewById(R.id.btn_purchase).performClick();
        AppFlow.idle();
        // Without the payment app's package installed, the purchase stops at this toast.
        assertEquals(screen.getString(R.string.install_wexin_tip), ShadowToast.getTextOfLatestToast());
        // with WeChat the store refuses the payment, and a restore finds nothing
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package under that name lets the purchase go further, yet neither the
        // purchase nor the restore grants the plan.
        shadowOf(screen.getPackageManager()).installPackage(weChat);
        screen.findViewById(R.id.btn_purchase).performClick();
        screen.findViewById(R.id.tv_restore).performClick();
        assertFalse(VipManager.hasVip());
        assertFalse(VipManager.isPurchased(MONTH));
        // While unpaid, a consume spends a free credit, so eh_times drops from 2 to 1.
        CreditManager.getInstance().consumeTimes();
        assertEquals(1, SpUtil.getInt2("eh_times", 0));

        // the test's own purchase, reported as the store reports one
        VipManager.billingListener.onQueryPurchaseFinished(
                Collections.singletonList(new WxVipItem(MONTH, System.currentTimeMillis() + 30 * DAY)));
        // The query result sets the plan with an end 30 days ahead. onPurchaseSuccess then
        // follows, as the store reports a completed payment.
        VipManager.billingListener.onPurchaseSuccess(MONTH);
        assertTrue(VipManager.hasVip());
        assertEquals("月订阅", VipManager.getPlanName());
        AppFlow.idle();
        // With a plan, home shows unlimited credits, and the next consume leaves eh_times at 1, so
        // use under a plan spends nothing.
        assertEquals(home.getString(R.string.credits) + " : ∞", home.tvFreeTimes.getText().toString());
        assertFalse(CreditManager.getInstance().isFreeLimitReached());
        CreditManager.getInstance().consumeTimes();
        assertEquals(1, SpUtil.getInt2("eh_times", 0));

        // the next query of the store (unpaid) takes it back
        WxBillingManager.getInstance().queryPurchase(null);
        // queryPurchase with a null callback asks the store again. It reports no plan, so hasVip
        // turns false.
        assertFalse(VipManager.hasVip());
    }

    @Test
    public void purchaseListKeepsOnlyLivePlans() {
        long now = System.currentTimeMillis();
        // A month plan that ended a day ago is dropped. The procard item's second value, 7, is
        // stored as PRO_CARD_TIMES and not read as an end time. With no live plan, getVipEndTime
        // returns -1.
        VipManager.billingListener.onQueryPurchaseFinished(Arrays.asList(
                new WxVipItem(MONTH, now - DAY), new WxVipItem("procard", 7)));
        assertFalse(VipManager.hasVip());
        assertFalse(VipManager.isPurchased(MONTH));
        assertEquals(7, SpUtil.getInt2("PRO_CARD_TIMES", 0));
        assertEquals(-1, VipManager.getVipEndTime());

        // An end time of 0 is read as no end, so the year plan counts as lifetime.
        VipManager.billingListener.onQueryPurchaseFinished(Collections.singletonList(new WxVipItem(YEAR, 0)));
        assertTrue(VipManager.isLifetimeVip());
        assertEquals("年订阅", VipManager.getPlanName());
    }

    @Test
    public void creditsAreSpentInOrderAndAdCreditsCappedDaily() {
        // Credits add up as 1 free + 1 purchased + 1 from one ad = 3.
        CreditManager credits = CreditManager.getInstance();
        SpUtil.putInt2("eh_times", 1);
        SpUtil.putInt2("purchased_credit", 1);
        credits.addAdTimes();
        assertEquals(3, credits.getTotalTimes());
        // The first consume takes the free credit (eh_times 1→0), the second the ad credit
        // (ad_times 1→0), the third the purchased one. A fourth, with nothing left, keeps the
        // total at 0.
        credits.consumeTimes();
        assertEquals(0, SpUtil.getInt2("eh_times", -1));
        credits.consumeTimes();
        assertEquals(0, SpUtil.getInt2("ad_times", -1));
        credits.consumeTimes();
        credits.consumeTimes();
        assertEquals(0, credits.getTotalTimes());

        // The ad credits added today, including the one above, reach the day's cap. Moving
        // LAST_WATCH_AD_TIME two days back reopens it.
        assertTrue(credits.canWatchAdToday());
        credits.addAdTimes();
        credits.addAdTimes();
        assertFalse(credits.canWatchAdToday());
        // a watch from an earlier day no longer counts
        SpUtil.putLong("LAST_WATCH_AD_TIME", System.currentTimeMillis() - 2 * DAY);
        assertTrue(credits.canWatchAdToday());
    }

    @Test
    public void proCardsWaitForASignInThatIsRefused() {
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.bt_pro_times).performClick();
        PurchaseProActivity cards = AppFlow.next(home, PurchaseProActivity.class);
        // The third card is preselected. Buying it sets payAction to 1, the union id stays empty,
        // and no cards arrive.
        assertEquals(cards.thirdGood, cards.selectedGood);
        assertTrue(cards.findViewById(R.id.good_third).isSelected());
        cards.findViewById(R.id.btn_purchase).performClick();
        AppFlow.idle();
        assertEquals(1, cards.payAction);
        assertEquals("", WxDataManager.getInstance().getUserWeixinUnionId());
        assertEquals(0, SpUtil.getInt2("PRO_CARD_TIMES", 0));
        assertFalse(VipManager.hasVip());
    }

    @Test
    public void giftCodesNeedASignInAndAreRefused() {
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.iv_setting).performClick();
        SettingActivity settings = AppFlow.next(home, SettingActivity.class);
        settings.findViewById(R.id.wechat_redeem_btn).performClick();
        AppFlow.idle();
        // Without a sign-in, the redeem button shows no RedeemDialog, so the test builds one
        // itself with a SettingActionHandler for the settings screen.
        assertFalse(ShadowDialog.getLatestDialog() instanceof RedeemDialog);
        // the dialog that a signed-in user gets (SettingActivity, after the sign-in event)
        RedeemDialog redeem = new RedeemDialog(settings, new SettingActionHandler(settings, SettingActivity.ZERO));
        redeem.show();
        AppFlow.idle();
        // An empty code is refused with cn_redeem_null. A typed code reaches the request, which
        // fails with cn_redeem_net_error and grants nothing.
        redeem.okButton.performClick();
        assertEquals(settings.getString(R.string.cn_redeem_null), redeem.hintText.getText().toString());
        redeem.codeInput.setText("GIFT2026");
        redeem.okButton.performClick();
        AppFlow.idle();
        assertEquals(settings.getString(R.string.cn_redeem_net_error), redeem.hintText.getText().toString());
        assertFalse(VipManager.hasVip());
    }
}
