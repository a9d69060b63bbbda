package ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.wechatpay.WxVipItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

import app.billing.VipManager;

/**
 * The album screen asks for a banner in its ad_layout; the ad service fills none and says so, and
 * a VIP user's album asks for none.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdRequestTest {

    @Test
    public void albumAsksForABannerAndGetsNone() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        AlbumActivity album = openAlbum(home);
        BannerAdHandler banner = album.bannerAd;
        assertEquals(View.VISIBLE, banner.adLayout.getVisibility());
        // the request was answered "no ad" through the banner's listener
        assertTrue(ShadowLog.getLogsForTag("AdmobManager").stream().anyMatch(l -> l.msg.startsWith("onError: 20001")));
        assertFalse(banner.loading);
        assertNull(banner.expressAd);
        assertEquals(0, banner.adLayout.getChildCount());

        // a VIP (the test's own purchase, reported as the store reports one) gets no banner
        VipManager.billingListener.onQueryPurchaseFinished(Collections.singletonList(
                new WxVipItem("enhancefox_vip_month_36f49da03299b520", System.currentTimeMillis() + 3600_000L)));
        ShadowLog.clear();
        AlbumActivity vipAlbum = openAlbum(home);
        assertEquals(View.GONE, vipAlbum.bannerAd.adLayout.getVisibility());
        assertTrue(ShadowLog.getLogsForTag("AdmobManager").isEmpty());
    }

    private static AlbumActivity openAlbum(MainActivity home) {
        home.homeView.findViewById(R.id.bt_add).performClick();
        AppFlow.idle();
        return AppFlow.next(home, AlbumActivity.class);
    }
}
