/*
 * Tests the face animation template chooser and a broken template download. chooser() writes a
 * template list JSON and one folder per template, then starts MainActivity with needDownloadModel
 * set and waits for its ChooseAnimDialog. The first test reads the dialog's rows, switches between
 * them and follows what confirm starts. The second test points ResourceManager at a loopback
 * server whose body is shorter than it declares and checks that FaceAnim.downloadFile ends in
 * FAIL.
 */
package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.PurchaseBActivity;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.velnoza.enhancefox.util.MediaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import app.click.ClickGuard;
import app.dialog4.ChooseAnimDialog;
import app.resource.ResourceManager;
import app.task3.FaceAnimManager;
import download.DownloadState;

/**
 * The face animation templates that "one more" opens on the home screen: the kept templates are
 * listed, a tap chooses one, and confirming opens the album for it (a pro one the purchase page).
 */
@RunWith(RobolectricTestRunner.class)
public class FaceAnimTemplatesJobTest {

    @Test
    public void templatesAreListedAndTheChosenOneConfirmed() throws Exception {
        // The activity returned past the splash only serves as the context the home screen is
        // started from.
        MainActivity home = chooser(AppFlow.startPastSplash());
        ChooseAnimDialog dialog = home.chooseAnimDialog;
        // Two rows, one for each template written by chooser.
        assertEquals(2, layOut(dialog.binding.recyclerView).getAdapter().getItemCount());
        assertEquals("Smile", row(dialog, 0).titleText.getText().toString());
        // Smile, the first template, hides its pro icon; the second, Wink, shows it.
        assertEquals(View.INVISIBLE, row(dialog, 0).proIcon.getVisibility());
        assertEquals(View.VISIBLE, row(dialog, 1).proIcon.getVisibility());
        // Confirm is enabled before any tap, with the first row chosen.
        assertTrue(dialog.binding.btnConfirm.isEnabled());

        row(dialog, 1).itemView.performClick();
        // Tapping row 1 makes it the current tab and shows the lock icon over the preview.
        assertEquals(1, dialog.currentTab);
        assertEquals(View.VISIBLE, dialog.binding.lockIcon.getVisibility());
        dialog.binding.btnConfirm.performClick();
        // Confirming the locked template opens the purchase page, not the album.
        assertEquals(PurchaseBActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Cleared so the guard does not drop the tap back on row 0.
        ClickGuard.lastClickTime = 0;
        row(dialog, 0).itemView.performClick();
        dialog.binding.btnConfirm.performClick();
        // The purchase intent was already taken off the queue above, so this is the one started by
        // the second confirm.
        Intent album = shadowOf(home).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // The default of -1 only marks a missing extra; the album must be started with mode 5.
        assertEquals(5, album.getIntExtra("mode", -1));
    }

    @Test
    public void aTemplateWhoseDownloadBreaksOffIsNotTakenAsFetched() throws Exception {
        // the resource server sends the head of the zip and the connection drops
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The response declares 100 bytes, writes only 10 and closes, so the client's stream ends
        // early.
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 100);
            exchange.getResponseBody().write(new byte[10]);
            exchange.close();
        });
        server.start();
        // The server was bound to port 0, so the port it was given is read back from its address.
        System.setProperty(ResourceManager.BASE_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        try {
            FaceAnim anim = new FaceAnim();
            anim.name = "wave";
            AtomicReference<DownloadState> end = new AtomicReference<>();
            // The callback also reports progress; only the two end states are recorded.
            anim.downloadFile((tag, current, total, state) -> {
                if (state == DownloadState.SUCCESS || state == DownloadState.FAIL) {
                    end.set(state);
                }
            });
            AppFlow.await(() -> end.get() != null);
            assertEquals(DownloadState.FAIL, end.get());
            // The template's folder is still made, so only the state tells a failed download
            // apart.
            assertTrue(new File(anim.getFileDir()).isDirectory());
            assertEquals(DownloadState.FAIL, anim.getDownloadState());
        } finally {
            // Run in finally so a failed assertion still stops the server and clears the property
            // for later tests.
            server.stop(0);
            System.clearProperty(ResourceManager.BASE_URL_PROPERTY);
        }
    }

    /**
     * Keeps two unpacked templates (the second a pro one) and opens the home screen with their
     * chooser, as a result screen's "one more" face animation does.
     */
    public static MainActivity chooser(Activity from) throws Exception {
        // The template list is written where the app reads it, under MediaUtil.externalDir.
        File json = new File(MediaUtil.externalDir, "faceAnim/json/faceAnimCnZh.json");
        json.getParentFile().mkdirs();
        Files.write(json.toPath(), ("[{\"id\":1,\"name\":\"smile\",\"state\":0,\"preview\":\"p.mp4\",\"localizedTitle\":{\"en\":\"Smile\",\"zh\":\"Smile\"},\"albumDemoImg\":{\"demo1\":\"d.jpg\"}},"
                + "{\"id\":2,\"name\":\"wink\",\"state\":1,\"preview\":\"p.mp4\",\"localizedTitle\":{\"en\":\"Wink\",\"zh\":\"Wink\"}}]").getBytes());
        // A folder per template under templatesDir is what keeps them as unpacked.
        new File(FaceAnimManager.templatesDir, "smile").mkdirs();
        new File(FaceAnimManager.templatesDir, "wink").mkdirs();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(from, MainActivity.class).putExtra("needDownloadModel", true)).setup().get();
        // Waits for the chooser dialog, then idles so its list is filled before rows are read.
        AppFlow.await(() -> home.chooseAnimDialog != null);
        AppFlow.idle();
        return home;
    }

    /**
     * Measured and laid out at an exact 1080 by 600, since a RecyclerView creates its view holders
     * only during layout.
     */
    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        return list;
    }

    /**
     * Lays the list out again on each call so the holder reflects the latest clicks.
     */
    private static AnimTemplateAdapter.AnimTemplateViewHolder row(ChooseAnimDialog dialog, int position) {
        return (AnimTemplateAdapter.AnimTemplateViewHolder) layOut(dialog.binding.recyclerView).findViewHolderForAdapterPosition(position);
    }
}
