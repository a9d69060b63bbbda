package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog4.AdDialog;

/** From the home screen's scratch entry: after Start and the ad, a photo picked from the device's store is mended on the server, then bought, saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class DeScratchJobTest {

    @Test
    public void pickedPhotoIsMendedOnTheServerSavedAndShared() throws Exception {
        EditPhotos.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Robolectric.buildContentProvider(AlbumPickJobTest.Photos.class).create(MediaStore.AUTHORITY);
        MainActivity home = AppFlow.home();
        // the demo, then the store's two photos: the first of these
        DeScratchActivity editor = EditPhotos.pick(home, R.id.bt_de_scratch_add, 3, 1, DeScratchActivity.class);
        AppFlow.await(() -> editor.originBitmap != null);
        // the editor holds the picked store photo (handed on as a content uri) at its own size
        assertEquals(64, editor.originBitmap.getWidth());
        assertEquals(48, editor.originBitmap.getHeight());
        assertFalse("Save waits for a result", editor.binding.saveButton.isEnabled());

        Thread.sleep(600); // taps closer than this count as one
        editor.binding.startButton.performClick();
        AppFlow.idle();
        ((AdDialog) ShadowDialog.getLatestDialog()).watchAdButton.performClick();
        // uploaded, committed, polled and downloaded, then shown
        AppFlow.await(() -> editor.hasResult);
        assertEquals(11, editor.project.enhanceServerTask.state);
        assertTrue(editor.binding.saveButton.isEnabled());

        // unpaid past the free limit, the save opens the purchase page; once bought it saves for sharing
        Thread.sleep(600);
        editor.binding.saveButton.performClick();
        assertEquals(PurchaseBActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        EditPhotos.purchase();
        Thread.sleep(600);
        editor.binding.saveButton.performClick();
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(9, share.getIntExtra("projectType", 0));

        // reopened from the history, the editor shows the photo and its result again
        DeScratchActivity reopened = EditPhotos.reopen(editor, home, Project.TYPE_DESCRATCH, DeScratchActivity.class);
        AppFlow.await(() -> reopened.originBitmap != null && reopened.resultBitmap != null);
        assertEquals("64x48", reopened.originBitmap.getWidth() + "x" + reopened.originBitmap.getHeight());
    }
}
