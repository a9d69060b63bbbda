/*
 * Builds a kept album whose first photo is rewritten as a 40×30 PNG, then opens that photo through
 * History and starts the adjust screen from it. The test checks that a single back press does not
 * close the screen. It then saves through the offered ad and hands the editor's result back to the
 * photo screen by hand. The album's first entry must end up with a new path to a readable image of
 * the same width.
 */
package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.dialog4.SaveLoadingDialog;

/** The album adjust screen, opened on an album's photo from the history tab; its save replaces the album's photo. */
@RunWith(RobolectricTestRunner.class)
public class AlbumADEditTest {

    @Test
    public void adjustsAnAlbumPhotoAndSavesItIntoTheAlbum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Project album = AlbumCodeShareTest.album(41L, "Trip");
        String before = album.projectAlbum.albumPhotos.get(0).editPath;
        BitmapUtil.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), before, 100, "png");
        AlbumShowActivity show = AlbumCodeShareTest.showAlbumPhoto();

        show.binding.btnAdjust.performClick();
        // Peeking leaves the started intent queued for the next line, and the request's intent is
        // kept so the result can be matched to code 107 later.
        ShadowActivity.IntentForResult request = shadowOf(show).peekNextStartedActivityForResult();
        assertEquals(107, request.requestCode);
        AlbumADEditActivity editor = AppFlow.next(show, AlbumADEditActivity.class);
        AppFlow.await(() -> !editor.processing && editor.topLoading.getVisibility() != View.VISIBLE);
        // The wall clock must pass 600 ms after the last tap, or the following presses would fall
        // inside the screen's tap filter and count as one.
        long later = System.currentTimeMillis() + 600;
        AppFlow.await(() -> System.currentTimeMillis() > later);
        // a single back press only warns: leaving takes a second one within 2 s
        editor.onBackPressed();
        assertEquals(editor.getString(R.string.double_press), ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
        editor.findViewById(R.id.tv_start).performClick();
        AppFlow.idle();
        // The save goes through the ad dialog, and what it leaves on screen must be the saving
        // dialog, not some other one.
        assertTrue(EditPhotos.saveThroughAd(editor, R.id.btn_save) instanceof SaveLoadingDialog);
        // the adjusted photo is rendered off-screen, and the screen hands it back to the album
        AppFlow.await(editor::isFinishing);
        // Robolectric does not carry a finished screen's result back to its caller, so the test
        // feeds the code and data to the photo screen against the kept request intent.
        shadowOf(show).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        // The album stores the adjusted photo under a new path, so the test waits for that change
        // rather than checking the old file.
        AppFlow.await(() -> !before.equals(album.projectAlbum.albumPhotos.get(0).editPath));
        String saved = album.projectAlbum.albumPhotos.get(0).editPath;
        AppFlow.await(() -> BitmapFactory.decodeFile(saved) != null);
        // A width of 40 shows the stored file is the adjusted 40×30 photo, not one of the 8×8
        // images the album helper wrote.
        assertEquals(40, BitmapFactory.decodeFile(saved).getWidth());
    }
}
