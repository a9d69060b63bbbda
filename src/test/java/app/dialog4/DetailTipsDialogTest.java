/*
 * Checks the credits tip on the home screen. Tapping the add-times button shows a dialog whose
 * text equals detail_tips_1, and OK hides it. A second tap then shows the very same dialog
 * instance again instead of building a new one.
 */
package app.dialog4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home screen's credits button explains the credits to an unpaid user; OK closes it, and a second tap reopens the same dialog. */
@RunWith(RobolectricTestRunner.class)
public class DetailTipsDialogTest {

    @Test
    public void creditsButtonShowsTheTipAndOkClosesIt() {
        MainActivity home = AppFlow.home();
        home.btAddTimes.performClick();
        AppFlow.idle();
        DetailTipsDialog tip = (DetailTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        assertEquals(home.getString(R.string.detail_tips_1), tip.detailTextView.getText().toString());
        tip.okButton.performClick();
        assertFalse(tip.isShowing());

        home.btAddTimes.performClick();
        AppFlow.idle();
        // assertSame shows that the activity keeps and reuses one dialog; a newly built instance
        // would be the latest dialog instead.
        assertSame(tip, ShadowDialog.getLatestDialog());
        assertTrue(tip.isShowing());
    }
}
