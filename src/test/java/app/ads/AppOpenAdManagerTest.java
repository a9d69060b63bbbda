package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.activity.SplashPageActivity;
import com.velnoza.enhancefox.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ad.ScreenAdManager;
import app.billing.CreditManager;
import rewardad.RewardAdCallback;
import rewardad.RewardAdManager;

/**
 * Ads are asked for where the app asks; the ad service fills none, the app hears so through its
 * callbacks and goes on, and what a watched ad would earn stays locked.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdManagerTest {

    @Test
    public void noAdIsFilledAndTheAppGoesOn() {
        SplashActivity splash = AppFlow.start();
        // the splash waits for its ad, finds none and moves on to the intro
        AppFlow.await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(SplashPageActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppOpenAdManager.getInstance().splashAd);
        assertEquals(0, SpUtil.getInt2("SAME_DAY_SHOW_OPEN_AD_COUNT", 0));

        // a screen ad is asked for and none is shown
        assertFalse(ScreenAdManager.getInstance().showAd(splash, null));
        AppFlow.idle();
        assertNull(ScreenAdManager.getInstance().fullScreenAd);

        // a reward ad is asked for: nothing plays, so no reward and no credit
        List<String> heard = new ArrayList<>();
        RewardAdCallback callback = new RewardAdCallback() {
            public void onAdShown() { heard.add("shown"); }
            public void onAdClosed() { heard.add("closed"); }
            public void onVideoError() { heard.add("error"); }
            public void onRewardVerified() { heard.add("reward"); }
        };
        assertTrue(RewardAdManager.getInstance().ready);
        assertFalse(RewardAdManager.getInstance().showAd(splash, callback));
        AppFlow.idle();
        assertFalse(RewardAdManager.getInstance().isReady());
        assertTrue(heard.isEmpty());
        assertEquals(0, CreditManager.getInstance().getTotalTimes());
    }
}
