/*
 * Opens the album screen from home's add button as a free user. It checks that the banner
 * container is visible but holds no ad and no child views. It then feeds a month VIP item, valid
 * for one more day, through the billing listener. Finally it checks that a pause and resume of the
 * album hides the container.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.wechatpay.WxVipItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import app.billing.VipManager;

/** The album screen's banner: a free user's banner place shows (the ad network has no ad for it), a VIP's is hidden. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdJobTest {

    @Test
    public void freeUserGetsTheBannerPlaceAndAVipNone() {
        // Granting the helper's permission list in advance lets the add tap go on without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(R.id.bt_add).performClick();
        AppFlow.idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        // The intent that the add button started is replayed into a controller, so the test can
        // drive the album's lifecycle itself later.
        ActivityController<AlbumActivity> controller = Robolectric.buildActivity(AlbumActivity.class, open).setup();
        AlbumActivity album = controller.get();
        AppFlow.idle();
        // No express ad arrived and no child was added, yet the container is still shown.
        assertNull(album.bannerAd.expressAd);
        assertEquals(View.VISIBLE, album.bannerAd.adLayout.getVisibility());
        assertEquals(0, album.bannerAd.adLayout.getChildCount());

        // the test's own purchase: back on the screen, the banner is hidden
        VipManager.billingListener.onQueryPurchaseFinished(Collections.singletonList(
                new WxVipItem("enhancefox_vip_month_36f49da03299b520", System.currentTimeMillis() + 86_400_000L)));
        // The pause and resume give the album the chance to look at the VIP state again; the check
        // below shows the container then gone.
        controller.pause().resume();
        assertEquals(View.GONE, album.bannerAd.adLayout.getVisibility());
        // The controller is taken through the rest of its lifecycle, so the album ends before the
        // test does.
        controller.pause().stop().destroy();
    }
}
