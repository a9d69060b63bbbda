/*
 * Points the server, res and apptrace properties at one local server that serves board 1 as two
 * English content lines. It then opens the colorize editor and taps its server start button three
 * times. Only the second tap shows a NoticeDialog, with the lines joined by a newline. PayGuard's
 * countOne is 0 after the first tap, then 1 after the second and third, so the board shows once in
 * the process.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog4.NoticeDialog;

/**
 * A server start shows the notice board's message: the first start loads board 1 from the server,
 * a later one shows it, once a process.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerStartNoticeTest {
    private StandInServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void boardOneIsShownOnceOnALaterServerStart() throws Exception {
        server = new StandInServer();
        String base = server.start();
        // All three properties share one base, so each kind of request the app makes reaches this
        // server.
        for (String key : new String[]{"enhancefox.server", "enhancefox.res", "enhancefox.apptrace"}) {
            System.setProperty(key, base);
        }
        server.notice("enhancefox/board/config/1", new JSONObject().put("en", new JSONObject()
                .put("content", new JSONArray().put("Servers are busy tonight.").put("Results may take longer."))));
        AppFlow.start();
        ColorizeEditActivity edit = EditPhotos.open(ColorizeEditActivity.class);
        for (int start = 1; start <= 3; start++) {
            edit.findViewById(R.id.tv_server_start).performClick();
            AppFlow.idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            // The dialog is dismissed after its check, so the third tap's latest dialog is not
            // mistaken for a fresh one.
            if (start == 2) {
                assertTrue(latest instanceof NoticeDialog);
                assertEquals("Servers are busy tonight.\nResults may take longer.",
                        ((TextView) latest.findViewById(R.id.tv_content)).getText().toString());
                latest.dismiss();
            }
            assertEquals(start == 1 ? 0 : 1, PayGuard.getInstance().countOne);
            long end = System.currentTimeMillis() + 1000; // the board's load, and taps count apart
            AppFlow.await(() -> System.currentTimeMillis() > end);
        }
    }
}
