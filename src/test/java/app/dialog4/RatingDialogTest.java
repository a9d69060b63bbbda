package app.dialog4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.prilaren.feedback.FeedbackActivity;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** On the app's second open the home screen asks for stars; up to four stars lead to the feedback screen. */
@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {

    @Test
    public void starsChosenOnTheHomePromptLeadToFeedback() {
        // one earlier open: this launch is the second
        SpUtil.putInt2("KEY_NON_MOTIVATION_RATE_OPEN_APP", 1);
        MainActivity home = AppFlow.home();
        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        // the prompt fills its stars one by one, up to five
        AppFlow.await(() -> dialog.rating == 5);
        assertEquals(home.getString(R.string.rate_play_store), dialog.rateButton.getText().toString());

        dialog.starsOutline.get(2).performClick();
        assertEquals(3, dialog.rating);
        assertEquals(home.getString(R.string.rate), dialog.rateButton.getText().toString());
        assertTrue(dialog.rateButton.isEnabled());
        dialog.rateButton.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SpUtil.getBoolean("is_rated", false));
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
