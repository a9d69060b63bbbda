/*
 * Checks that the enhance and colorize editors end a server run with a ProcessFailedDialog when no
 * server answers, and that the enhance run reaches its result once one does. gone() points the
 * app's four server properties at an address nothing listens on. start() taps the server start
 * button, confirms the reminder and waits until the failure dialog is the latest dialog before
 * returning it. Both screens read the same process-wide properties, so the order of gone(),
 * EditPhotos.server() and gone() again decides which server each run meets.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog4.FriendlyReminderDialog;
import app.enhance.dialog.ProcessFailedDialog;

/** When the server can't be reached, the enhance and colorize screens stop the run and say the upload failed; a retry runs again. */
@RunWith(RobolectricTestRunner.class)
public class ServerEditFailTest {

    private static ProcessFailedDialog start(Activity screen) throws Exception {
        screen.findViewById(R.id.tv_server_start).performClick();
        AppFlow.idle();
        Thread.sleep(510); // the reminder takes no quicker tap
        ((FriendlyReminderDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof ProcessFailedDialog);
        return (ProcessFailedDialog) ShadowDialog.getLatestDialog();
    }

    /** Points the app's servers at a stand-in that no longer answers. */
    static void gone() throws Exception {
        StandInServer server = new StandInServer();
        String url = server.start();
        // Stopping the server right after it starts leaves a URL whose port no longer answers, so
        // every request the app sends there goes unanswered.
        server.stop();
        for (String key : new String[]{"enhancefox.server", "enhancefox.res", "enhancefox.support", "enhancefox.apptrace"}) {
            System.setProperty(key, url);
        }
    }

    @Test
    public void anUnreachableServerFailsTheUploadAndARetryReachesTheResult() throws Exception {
        gone();
        EnhanceEditActivity enhance = EditPhotos.open(EnhanceEditActivity.class);
        ProcessFailedDialog failed = start(enhance);
        assertEquals(4, enhance.project.enhanceServerTask.state);
        assertEquals(enhance.getString(R.string.server_error_upload_title), failed.titleText.getText().toString());
        assertFalse(enhance.serverStartBtn.isSelected());
        // once the server answers again, retry runs the photo to its result
        EditPhotos.server();
        Thread.sleep(510);
        failed.retryBtn.performClick();
        AppFlow.await(() -> enhance.serverResultReady);
        assertTrue(enhance.project.enhanceServerTask.isSucceeded());
        enhance.finish();
        // The properties are shared by the whole process, so after the successful retry they must
        // be sent back to the unreachable address before the colorize screen opens.
        gone();

        ColorizeEditActivity colorize = EditPhotos.open(ColorizeEditActivity.class);
        failed = start(colorize);
        assertEquals(4, colorize.project.enhanceServerTask.state);
        assertEquals(colorize.getString(R.string.server_error_upload_title), failed.titleText.getText().toString());
        assertFalse(colorize.serverStartBtn.isSelected());
    }
}
