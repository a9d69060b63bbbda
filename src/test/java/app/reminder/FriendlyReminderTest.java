package app.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog4.FriendlyReminderDialog;
import app.enhance.EnhanceManager;

/** Before the enhance screen sends a photo to the server it reminds the user; cancel stops, continue goes on. */
@RunWith(RobolectricTestRunner.class)
public class FriendlyReminderTest {

    @Test
    public void reminderStopsOrContinuesTheServerStart() throws Exception {
        EditPhotos.server();
        Intent intent = new Intent(AppFlow.start(), EnhanceEditActivity.class).putExtra("fromPlace", "ALBUM");
        EnhanceManager.getInstance().setLastBitmap(Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888));
        EnhanceEditActivity screen = Robolectric.buildActivity(EnhanceEditActivity.class, intent).setup().get();
        AppFlow.await(() -> screen.albumImageW == 80);

        screen.findViewById(R.id.tv_server_start).performClick();
        AppFlow.idle();
        FriendlyReminderDialog first = (FriendlyReminderDialog) ShadowDialog.getLatestDialog();
        assertTrue(first.isShowing());
        first.cancelButton.performClick();
        assertFalse(first.isShowing());
        assertEquals(0, SpUtil.getInt2("enhance_times_without_subscribe", 0));
        AppFlow.idle();

        // the screen's buttons take one tap per 200 ms
        Thread.sleep(210);
        screen.findViewById(R.id.tv_server_start).performClick();
        AppFlow.idle();
        FriendlyReminderDialog second = (FriendlyReminderDialog) ShadowDialog.getLatestDialog();
        assertTrue(second != first && second.isShowing());
        second.noReminderCheck.setChecked(true);
        // a user reads the dialog before the tap (quicker taps count as double taps)
        Thread.sleep(510);
        second.okButton.performClick();
        assertTrue(SpUtil.getBoolean2("KEY_ENHANCE_PHOTO_FRIENDLY_REMINDER", false));
        // the start goes on: this photo's run is counted
        assertEquals(1, SpUtil.getInt2("enhance_times_without_subscribe", 0));
    }
}
