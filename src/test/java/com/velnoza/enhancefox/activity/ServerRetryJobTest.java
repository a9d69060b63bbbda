package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.enhance.dialog.ProcessFailedDialog;

/** From the home screen's colorize entry: a retry after a failed upload sends the picked photo, whose answer is applied. */
@RunWith(RobolectricTestRunner.class)
public class ServerRetryJobTest {

    @Test
    public void retryAfterAFailedUploadSendsThePickedPhoto() throws Exception {
        ServerEditFailTest.gone();
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add_colorize, EditPhotos.jpeg("retry.jpg", 110, 70, Color.GRAY));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        ColorizeEditActivity editor = AppFlow.next(album, ColorizeEditActivity.class);
        AppFlow.await(() -> editor.mode == 2);
        Thread.sleep(1500); // its start-up work
        EditPhotos.startServer(editor);
        AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof ProcessFailedDialog);
        assertEquals(4, editor.project.enhanceServerTask.state);

        EditPhotos.server();
        Thread.sleep(510);
        ((ProcessFailedDialog) ShadowDialog.getLatestDialog()).retryBtn.performClick();
        AppFlow.await(() -> editor.project.enhanceServerTask.state == 11);
        // the stand-in answers with what it was sent: the picked photo, grey for the colorizer
        Bitmap sent = BitmapFactory.decodeFile(editor.project.enhanceServerTask.resultPath);
        assertEquals(110, sent.getWidth());
        assertEquals(70, sent.getHeight());
    }
}
