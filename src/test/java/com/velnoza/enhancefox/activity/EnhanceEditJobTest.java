package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog4.FriendlyReminderDialog;
import app.enhance.EnhanceManager;

/** From the home screen's enhance entry: a picked photo goes to the server, and its answer is saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class EnhanceEditJobTest {

    @Test
    public void pickedPhotoIsEnhancedOnTheServerSavedAndShared() throws Exception {
        EditPhotos.server();
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add, EditPhotos.jpeg("enhance.jpg", 80, 60, Color.GRAY));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        EnhanceEditActivity editor = AppFlow.next(album, EnhanceEditActivity.class);
        // the album's decode is the screen's photo; an unpaid user starts on the server mode
        AppFlow.await(() -> EnhanceManager.getInstance().getBlankBitmap() != null);
        assertEquals(2, editor.currentMode);
        // nothing lies over the photo before a result: the Done card and the progress tip show later
        assertFalse(editor.enhanceFinishAnimation.isShown());
        assertFalse(editor.processTipView.isShown());

        editor.findViewById(R.id.tv_server_start).performClick();
        AppFlow.idle();
        Thread.sleep(510); // the reminder takes no quicker tap
        ((FriendlyReminderDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // uploaded, committed, polled and downloaded into the project, then shown
        AppFlow.await(() -> editor.serverResultReady);
        assertTrue(editor.project.enhanceServerTask.isSucceeded() && editor.project.enhanceServerTask.hasLocalResult());

        AppFlow.idle();
        EditPhotos.saveThroughAd(editor, R.id.iv_save);
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(312, share.getIntExtra("bmIndex", 0)); // the server mode's result
        assertEquals(80, EnhanceManager.getInstance().lastBitmap.getWidth()); // what was saved
    }
}
