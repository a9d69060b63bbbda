/*
 * Sets up a StandInServer that allows one trial and serves a trial config that turns the server
 * trial on, and points the app's four server properties at it before any screen opens. It then
 * walks from the home screen's colorize entry through the album into the colorize editor. While
 * the album is open, CreditManager is polled until it shows the trial enabled with one trial left
 * and no enhance quota. Tapping the server start and confirming the reminder then opens the locked
 * pro help instead of creating a server task.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.standin.StandInServer;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.billing.CreditManager;
import app.click.ClickGuard;
import app.dialog4.FriendlyReminderDialog;
import app.enhance.EnhanceManager;

/**
 * The album asks the server how many server trials are left; with the trial on, trials left and no
 * credits, the colorize screen's pro start shows the locked pro help instead of starting.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTrialsLeftTest {

    @Test
    public void trialsLeftComeFromTheServerAndLockTheProStart() throws Exception {
        StandInServer server = new StandInServer();
        server.allowTrials(1);
        server.putResource("enhancefox/config/trial.json", "{\"isEnhanceServerTrial\": true}");
        String base = server.start();
        for (String key : new String[]{"enhancefox.server", "enhancefox.res", "enhancefox.support", "enhancefox.apptrace"}) {
            System.setProperty(key, base);
        }
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add_colorize, EditPhotos.jpeg("grey.jpg", 80, 60, Color.GRAY));
        CreditManager credits = CreditManager.getInstance();
        // The await polls until the server's answers have reached CreditManager; a remainingTrials
        // of 1 matches the allowTrials(1) given to the server.
        AppFlow.await(() -> credits.trialEnabled && credits.remainingTrials == 1);
        assertFalse(credits.hasEnhanceQuota());

        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        ColorizeEditActivity editor = AppFlow.next(album, ColorizeEditActivity.class);
        AppFlow.await(() -> EnhanceManager.getInstance().getBlankBitmap() != null);
        editor.findViewById(R.id.tv_server_start).performClick();
        AppFlow.idle();
        ClickGuard.lastClickTime = 0;
        ((FriendlyReminderDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        AppFlow.idle();
        QueryModelDialogView help = editor.queryModelDialog;
        assertTrue(help.visible);
        assertTrue(editor.isProRequested);
        assertEquals(editor.getString(R.string.server_colorize_pro), help.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, help.btVip.getVisibility());
        // A null task shows that the tap stopped at the help dialog and no server run was created
        // for the photo.
        assertNull(editor.project.enhanceServerTask);
    }
}
