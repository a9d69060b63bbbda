/*
 * Covers three album flows. An album is renamed, redated and deleted from its options view. A
 * photo is cropped to its whole area. The crop screen is opened on a photo whose file does not
 * exist. The crop tests put the album and the photo being edited into AlbumSession before building
 * the screen, since its intent carries no extras. Album files sit under MediaUtil.projectDir in a
 * folder named by the album id, which the delete test waits to disappear.
 */
package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.view.ProjectAlbumOptionView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.billing.AlbumSession;
import app.billing.ProjectDataManager;
import dialogs.DeleteConfirmDialog;

/** An album's options on the home screen: its name and dates are changed, then it is deleted. */
@RunWith(RobolectricTestRunner.class)
public class AlbumManageTest {

    @Test
    public void renamesThenDeletesAnAlbum() {
        MainActivity main = AppFlow.home();
        Project album = AlbumCodeShareTest.album(77L, "Untitled");
        // The options view is built directly with the album, with no list around it, and its rows
        // are clicked as plain views.
        ProjectAlbumOptionView options = new ProjectAlbumOptionView(main, album);

        options.findViewById(R.id.rl_rename).performClick();
        // The rename click only records an intent. awaitStarted waits for it, and the screen is
        // built from that intent so it gets whatever extras the options view set.
        AlbumRenameActivity rename = Robolectric.buildActivity(AlbumRenameActivity.class,
                AlbumCodeShareTest.awaitStarted(main, AlbumRenameActivity.class)).setup().get();
        rename.binding.etName.setText("Summer");
        // The start date is typed as eight digits and stored with dashes, 20240601 becoming
        // 2024-06-01, as asserted below.
        rename.binding.etStartDate.setText("20240601");
        // The click on clearIcon2 leaves both the typed name and the start date in place, as the
        // checks after confirm show.
        rename.binding.clearIcon2.performClick();
        rename.binding.confirmText.performClick();
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class,
                AlbumCodeShareTest.awaitStarted(rename, AlbumDetailActivity.class)).setup().get();
        assertEquals("Summer", detail.binding.tvTitle.getText().toString());
        // The same Project instance handed to the options view now carries the new start date, so
        // the change is made on that object.
        assertEquals("2024-06-01", album.projectAlbum.startDate);

        options.findViewById(R.id.rl_del).performClick();
        // The delete click shows a confirm dialog. Idling first lets it show before it is read as
        // the latest dialog.
        AppFlow.idle();
        ((DeleteConfirmDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // The album's folder, projectDir/<id>, is removed some time after the confirm, so the test
        // waits on it before checking the manager's list.
        AppFlow.await(() -> !new File(MediaUtil.projectDir + File.separator + album.id).exists());
        assertFalse(ProjectDataManager.getInstance().getAlbumProjects().contains(album));
    }

    @Test
    public void cropsAPhotoKeepingItsUncroppedCopy() {
        AppFlow.start();
        Project album = new Project(7);
        String dir = MediaUtil.projectDir + File.separator + 78 + File.separator + 0;
        new File(dir).mkdirs();
        // A real 40x20 PNG is written so the crop screen can decode it. 40 is the width awaited on
        // open and checked after the crop.
        BitmapUtil.saveBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), dir + "/p.png", 100, "png");
        AlbumPhoto photo = new AlbumPhoto(dir, dir + "/p.png", null, null);
        album.projectAlbum.albumPhotos.add(photo);
        // Both session fields are set because the crop screen's intent carries nothing, and the
        // screen reads the album and the photo from the session.
        AlbumSession.getInstance().project = album;
        AlbumSession.getInstance().editingPhoto = photo;
        AlbumCropActivity crop = Robolectric.buildActivity(AlbumCropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumCropActivity.class)).setup().get();
        // Loading is asynchronous. Both the bitmap and the 40-pixel width are awaited before the
        // handle positions are measured.
        AppFlow.await(() -> crop.bitmap != null && crop.imageWidth == 40);
        // the corner handles (20 px round) lie wholly on the screen
        assertTrue(crop.binding.cropEdge.topLeft.x > 19 && crop.binding.cropEdge.topRight.x < crop.binding.cropEdge.getWidth() - 19);
        // Whole selects the full image, so the new edit file keeps all 40 pixels of width. Done
        // writes it to a new path and keeps an uncropped copy.
        crop.binding.btnWhole.performClick();
        crop.binding.btnDone.performClick();
        // cropPos being set is what marks the crop as finished, so the file checks wait on it.
        AppFlow.await(() -> photo.cropPos != null);
        assertTrue(new File(photo.unCropPath).exists());
        assertTrue(new File(photo.editPath).exists() && !photo.editPath.endsWith("/p.png"));
        assertEquals(40, BitmapFactory.decodeFile(photo.editPath).getWidth());
    }

    @Test
    public void cropOfAPhotoWhoseFileIsGoneClosesTheScreen() {
        AppFlow.start();
        Project album = new Project(7);
        String dir = MediaUtil.projectDir + File.separator + 79 + File.separator + 0;
        new File(dir).mkdirs();
        // the photo's edited file was deleted from the device's storage; decoding it gives null, as
        // on a device
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Unlike the test above, nothing is written at p.png, so with invalid image data
        // disallowed the decode fails.
        AlbumPhoto photo = new AlbumPhoto(dir, dir + "/p.png", null, null);
        album.projectAlbum.albumPhotos.add(photo);
        AlbumSession.getInstance().project = album;
        AlbumSession.getInstance().editingPhoto = photo;
        AlbumCropActivity crop = Robolectric.buildActivity(AlbumCropActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumCropActivity.class)).setup().get();
        AppFlow.await(crop::isFinishing);
        // The screen finishes without taking an uncropped copy, so unCropPath is still null.
        assertNull(photo.unCropPath);
    }
}
