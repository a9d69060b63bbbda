/*
 * Drives the app's start through Robolectric in two tests. The first checks that a fresh start
 * reaches the home screen with the agreement flag stored, a two-page pager, the add button shown
 * and a model file in the app's files folder. The second checks that confirming the privacy dialog
 * without ticking keeps the dialog up, shows a toast and starts nothing. It then checks that a
 * start with the flag already stored builds no dialog and moves on to the intro pages.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.SpUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog2.PrivacyDialog;

/** The start: the launcher screen, its agreement and intro pages lead to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartJobTest {

    @Test
    public void firstStartAgreesAndReachesHomeWithItsFeatures() {
        MainActivity home = AppFlow.home();
        // The flag is read with a default of false, so this passes only if the start wrote true.
        assertTrue(SpUtil.getBoolean2("SP_CN_IS_AGREE_USE_APP", false));
        assertEquals(2, home.viewPager2.getAdapter().getCount());
        assertTrue(home.homeView.findViewById(R.id.bt_add).isShown());
        // The start is expected to have placed this file under the app's files folder.
        assertTrue(new File(home.getFilesDir(), "param/remini/remini_4.bin").exists());
    }

    @Test
    public void confirmWithoutTickKeepsTheDialogAndALaterStartSkipsIt() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyDialog dialog = (PrivacyDialog) ShadowDialog.getLatestDialog();
        dialog.okButton.performClick();
        // Idling runs the posted main-thread work, so any toast or start request from the tap is
        // visible to the checks below.
        AppFlow.idle();
        assertTrue(dialog.isShowing());
        assertEquals(splash.getString(R.string.please_agree_privacy), ShadowToast.getTextOfLatestToast());
        // Nothing was started, so the splash screen stays where it is.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Storing the flag before building a second splash screen acts as a later launch by a user
        // who already agreed.
        SpUtil.putBoolean2("SP_CN_IS_AGREE_USE_APP", true);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(again.privacyDialog);
        // The next screen is started later than setup, so the test waits for a queued start before
        // AppFlow.next takes it.
        AppFlow.await(() -> shadowOf(again).peekNextStartedActivity() != null);
        AppFlow.next(again, SplashPageActivity.class);
    }
}
