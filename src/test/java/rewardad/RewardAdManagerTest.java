/*
 * Tests RewardAdManager when the ad SDK delivers no ad. With ready and a code id set by hand and
 * an ad client from TTAdSdk, loadAd leaves rewardVideoAd null and isReady false. So showAd returns
 * false without calling any callback method. A manager never made ready also gets false from
 * showAd, with no ad client and a null callback.
 */
package rewardad;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Reward ads: the ad service fills none, so a reward-gated action never gets its reward. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardAdManagerTest {

    @Test
    public void noFilledAdLeavesRewardLocked() {
        RewardAdManager manager = new RewardAdManager();
        // ready is set true here, yet isReady reads false after loadAd, so isReady does not rest
        // on this flag alone.
        manager.ready = true;
        manager.codeId = "REWARD_CODE_ID";
        manager.adNative = TTAdSdk.getAdManager().createAdNative(RuntimeEnvironment.getApplication());
        manager.loadAd();
        assertNull(manager.rewardVideoAd);
        assertFalse(manager.isReady());

        List<String> events = new ArrayList<>();
        RewardAdCallback callback = new RewardAdCallback() {
            public void onAdShown() { events.add("shown"); }
            public void onAdClosed() { events.add("closed"); }
            public void onVideoError() { events.add("error"); }
            public void onRewardVerified() { events.add("reward"); }
        };
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(manager.showAd(activity, callback));
        // Not even onVideoError fires, because with no ad nothing is shown.
        assertTrue(events.isEmpty());
    }

    @Test
    public void notReadyManagerAsksForNoAd() {
        RewardAdManager manager = new RewardAdManager();
        // adNative is left unset: a request would fail, so none may be made while not ready.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(manager.showAd(activity, null));
    }
}
