package app.callback3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.billing.CreditManager;
import app.dialog4.NoCreditDialog;

/**
 * An unpaid user without credits who starts an enhance is offered an ad for a credit; no ad
 * plays, so no credit is earned, until the third failed load counts as a bad network and grants
 * one.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditAdWatchTest {

    @Test
    public void noAdPlaysSoNoCreditUntilTheThirdFailedLoad() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        AppFlow.start();
        EnhanceEditActivity edit = EditPhotos.open(EnhanceEditActivity.class);
        for (int tries = 1; tries <= 3; tries++) {
            long end = System.currentTimeMillis() + 600; // taps closer than 500 ms count as one
            AppFlow.await(() -> System.currentTimeMillis() > end);
            edit.findViewById(R.id.tv_start).performClick();
            AppFlow.idle();
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer instanceof NoCreditDialog);
            offer.findViewById(R.id.tv_watch_ad).performClick();
            AppFlow.idle();
            assertEquals(tries < 3 ? 0 : 1, CreditManager.getInstance().getTotalTimes());
            assertEquals(tries % 3, edit.netFailCount);
        }
    }
}
