package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog4.FriendlyReminderDialog;

/** The censor check that the enhance screen runs on the photo before the server gets it. */
@RunWith(RobolectricTestRunner.class)
public class ImageCensorJobTest {

    private static void start(EnhanceEditActivity enhance) throws Exception {
        enhance.findViewById(R.id.tv_server_start).performClick();
        AppFlow.idle();
        Thread.sleep(510); // the reminder takes no quicker tap
        ((FriendlyReminderDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
    }

    @Test
    public void aNonCompliantPhotoIsNotSentAndACheckThatCantRunPasses() throws Exception {
        EditPhotos.server();
        // a photo already found non-compliant is not sent: after the reminder the warning shows instead
        EnhanceEditActivity flagged = EditPhotos.open(EnhanceEditActivity.class);
        flagged.project.imgCensor = Project.IMG_CENSOR_REVIEW_NON_COMPLIANCE;
        start(flagged);
        AppFlow.idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof FriendlyReminderDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(flagged.project.enhanceServerTask);
        flagged.finish();

        // the censor is off (no switch from the server): the check can't run, which counts as compliant
        EnhanceEditActivity enhance = EditPhotos.open(EnhanceEditActivity.class);
        start(enhance);
        AppFlow.await(() -> enhance.serverResultReady);
        assertEquals(Project.IMG_CENSOR_REVIEW_COMPLIANCE, enhance.project.imgCensor);
    }
}
