package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog4.AdDialog;

/** From the home screen's toon entry: after the ad, a picked photo is tooned on the server, then bought, saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class ToonPhotoJobTest {

    @Test
    public void pickedPhotoIsToonedOnTheServerSavedAndShared() throws Exception {
        EditPhotos.server();
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_toon_photo_add, EditPhotos.jpeg("toon.jpg", 80, 60, Color.GRAY));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        ToonPhotoActivity editor = AppFlow.next(album, ToonPhotoActivity.class);
        AppFlow.await(() -> editor.originBitmap != null);

        Thread.sleep(600); // taps closer than this count as one
        editor.binding.fifthIcon.performClick();
        AppFlow.idle();
        ((AdDialog) ShadowDialog.getLatestDialog()).watchAdButton.performClick();
        // uploaded, committed, polled and downloaded, then checked and shown
        AppFlow.await(() -> editor.projectToon.serverTask != null && editor.projectToon.serverTask.state == 11 && !editor.processing);
        assertTrue(BitmapUtil.isBitmapValid(editor.resultBitmap) && editor.binding.fourthIcon.isEnabled());

        // unpaid past the free limit, the save opens the purchase page; once bought it saves for sharing
        Thread.sleep(600);
        editor.binding.fourthIcon.performClick();
        assertEquals(PurchaseBActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        EditPhotos.purchase();
        Thread.sleep(600);
        editor.binding.fourthIcon.performClick();
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(11, share.getIntExtra("projectType", 0));
    }
}
