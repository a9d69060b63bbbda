package app.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.util.SpUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ad.ScreenAdManager;
import app.ads2.AdConfig;
import app.ads.AppOpenAdManager;
import app.billing.VipManager;
import app.crash.CrashHandler;
import app.gate.ActivityGate;
import app.identity.AppLogInit;
import app.video.PlaybackExceptionHandler;
import rewardad.RewardAdManager;

/**
 * The setup that waits for the user's agreement runs from the privacy dialog through its
 * stand-ins: crash handling, identity, the ad SDK's managers and the store's billing listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    private final Thread.UncaughtExceptionHandler runnerHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreRunnerHandler() {
        Thread.setDefaultUncaughtExceptionHandler(runnerHandler);
    }

    @Test
    public void agreementRunsTheSetup() {
        ActivityGate.instance.initialized = false;
        // a VIP state kept from an earlier run
        VipManager.saveVipState(true, System.currentTimeMillis() + 3600_000L);
        assertTrue(VipManager.hasVip());
        AppFlow.start();
        assertTrue(SpUtil.getBoolean2("SP_CN_IS_AGREE_USE_APP", false));
        assertSame(CrashCallback.DEFAULT_HANDLER, CrashHandler.listener);
        assertSame(PlaybackExceptionHandler.reporting, Thread.getDefaultUncaughtExceptionHandler());
        assertNotNull(AppLogInit.contextHelper);
        // the ad SDK started: its managers are set up and the gate opened
        assertTrue(ActivityGate.instance.initialized);
        assertNotNull(AppOpenAdManager.getInstance().adNative);
        assertNotNull(ScreenAdManager.getInstance().adNative);
        assertTrue(RewardAdManager.getInstance().ready);
        assertTrue(AdConfig.isRewardEnabled());
        // the store answered its first query (unpaid), and the kept state went with it
        assertFalse(VipManager.hasVip());
    }
}
