package com.velnoza.enhancefox.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog2.PrivacyDialog;

/**
 * The app's preferences (SpUtil): the privacy agreement given at the first start is stored, read
 * back from the reopened store, and the next start goes on without asking again.
 */
@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {

    @Test
    public void theAgreementIsStoredAndTheNextStartReadsIt() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PrivacyDialog dialog = first.privacyDialog;
        // OK without ticking the agreement is refused and nothing is stored
        dialog.okButton.performClick();
        assertTrue(dialog.isShowing());
        assertFalse(SpUtil.getBoolean2("SP_CN_IS_AGREE_USE_APP", false));
        dialog.agreeCheckbox.performClick();
        dialog.okButton.performClick();
        AppFlow.idle();

        // the store opened again, as a new process would
        SpUtil.mmkv = null;
        assertTrue(SpUtil.getBoolean2("SP_CN_IS_AGREE_USE_APP", false));
        assertNull(Robolectric.buildActivity(SplashActivity.class).setup().get().privacyDialog);
    }
}
