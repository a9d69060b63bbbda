package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.provider.MediaStore;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog4.AdDialog;

/** From the home screen's toon entry: after the ad, a photo picked from the device's store is tooned on the server, then bought, saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class ToonPhotoJobTest {

    @Test
    public void pickedPhotoIsToonedOnTheServerSavedAndShared() throws Exception {
        EditPhotos.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Robolectric.buildContentProvider(AlbumPickJobTest.Photos.class).create(MediaStore.AUTHORITY);
        MainActivity home = AppFlow.home();
        // the store's two photos, handed on as content uris: the first
        ToonPhotoActivity editor = EditPhotos.pick(home, R.id.bt_toon_photo_add, 2, 0, ToonPhotoActivity.class);
        AppFlow.await(() -> editor.originBitmap != null);
        // the editor holds the picked photo at its own size, not a blank stand-in for its path
        assertEquals(64, editor.originBitmap.getWidth());
        assertEquals(48, editor.originBitmap.getHeight());
        assertFalse(editor.binding.fourthIcon.isEnabled()); // Save waits for a result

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

        // reopened from the history, the editor shows the photo and its result again
        ToonPhotoActivity reopened = EditPhotos.reopen(editor, home, Project.TYPE_TOON, ToonPhotoActivity.class);
        AppFlow.await(() -> reopened.originBitmap != null && reopened.resultBitmap != null);
        assertEquals("64x48", reopened.originBitmap.getWidth() + "x" + reopened.originBitmap.getHeight());
        assertTrue("Save takes the stored result", reopened.binding.fourthIcon.isEnabled());
    }

    @Test
    public void demoPreviewShowsItsPhotoAndResult() throws Exception {
        Intent intent = new Intent().putExtra("fromPlace", "ALBUM").putExtra("isModel", true)
                .putExtra("before", EditPhotos.jpeg("toon_before.jpg", 64, 48, Color.RED).getPath())
                .putExtra("after", EditPhotos.jpeg("toon_after.jpg", 64, 48, Color.BLUE).getPath());
        ToonPhotoActivity editor = Robolectric.buildActivity(ToonPhotoActivity.class, intent).setup().get();
        AppFlow.await(() -> editor.originBitmap != null && editor.resultBitmap != null);
        Thread.sleep(600); // taps closer than this count as one
        editor.binding.thirdOptionLayout.performClick();
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        // the preview pages the demo's photo and its result, drawn with the project's values
        GalleryActivity gallery = AppFlow.next(editor, GalleryActivity.class);
        assertEquals(2, gallery.pageTitles.size());
        assertFalse(gallery.isFinishing());
    }
}
