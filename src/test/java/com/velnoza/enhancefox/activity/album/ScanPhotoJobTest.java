package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumPickJobTest;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.MultiPhotoPickJobTest;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.billing.AlbumSession;

/** From the home screen's scan entry, photos imported from the album are cut and stored in the scan's album. */
@RunWith(RobolectricTestRunner.class)
public class ScanPhotoJobTest {

    @Test
    public void importedPhotoIsStoredInTheScanAlbum() throws Exception {
        File photo = EditPhotos.jpeg("scan.jpg", 320, 470, Color.WHITE);
        ScanPhotoActivity scan = scanScreen();
        // the results' layer (before/after labels) is shown only with a result, not over the camera
        assertEquals(View.GONE, scan.binding.rlAnimation.getVisibility());

        // the import button opens the album's multi-select screen, which hands the picked photo back through the session
        scan.findViewById(R.id.iv_import).performClick();
        AppFlow.idle();
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(MultiSelectAlbumActivity.class.getName(), pick.getComponent().getClassName());
        AlbumSession.getInstance().photos.add(new Photo(photo.getPath(), false, false));
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent());

        // no frame is found on a plain photo: the whole photo is the album's one item
        AppFlow.await(() -> scan.projectAlbum.albumPhotos.size() == 1);
        assertTrue(new File(scan.projectAlbum.albumPhotos.get(0).editPath).length() > 0);
    }

    @Test
    public void twoPhotosImportedAtOnceAreBothKept() {
        Robolectric.buildContentProvider(AlbumPickJobTest.Photos.class).create(MediaStore.AUTHORITY);
        ScanPhotoActivity scan = scanScreen();
        scan.findViewById(R.id.iv_import).performClick();
        AppFlow.idle();
        MultiSelectAlbumActivity pick = AppFlow.next(scan, MultiSelectAlbumActivity.class);
        AppFlow.await(() -> pick.photoAdapter.getItemCount() == 3); // the demo and the two photos
        MultiPhotoPickJobTest.tap(pick, 1);
        MultiPhotoPickJobTest.tap(pick, 2);
        pick.binding.importButton.performClick();
        AppFlow.await(() -> scan.projectAlbum.albumPhotos.size() == 2);
        String first = scan.projectAlbum.albumPhotos.get(0).editPath;
        assertNotEquals(first, scan.projectAlbum.albumPhotos.get(1).editPath);
        assertTrue(new File(first).length() > 0);
    }

    @Test
    public void photosCutAtOnceEachGetAnEntryAndAFile() {
        ScanPhotoActivity scan = scanScreen();
        // two cuts name their photos in the same millisecond only now and then (before the fix, about one round in 15)
        for (int round = 1; round <= 100; round++) {
            cutAtOnce(64, 48, 64, 48, 64, 48);
            assertEquals(3 * round, scan.projectAlbum.albumPhotos.size());
            assertEquals(3 * round, scan.projectAlbum.albumPhotos.stream()
                    .map(p -> p.editPath).filter(p -> new File(p).length() > 0).distinct().count());
        }
    }

    @Test
    public void importedPhotosEachCropThemselves() {
        ScanPhotoActivity scan = scanScreen();
        cutAtOnce(400, 560, 560, 400);
        for (int i = 0; i < 2; i++) {
            AlbumPhoto photo = scan.projectAlbum.albumPhotos.get(i);
            int width = BitmapFactory.decodeFile(photo.editPath).getWidth();
            AlbumShowActivity show = Robolectric.buildActivity(AlbumShowActivity.class,
                    new Intent(scan, AlbumShowActivity.class).putExtra("selectPos", i)).setup().get();
            show.binding.btnCrop.performClick();
            AlbumCropActivity crop = AppFlow.next(show, AlbumCropActivity.class);
            AppFlow.await(() -> crop.imageWidth > 0);
            crop.binding.btnWhole.performClick();
            crop.binding.btnDone.performClick();
            AppFlow.await(() -> photo.cropPos != null);
            assertEquals(width, BitmapFactory.decodeFile(photo.editPath).getWidth()); // a crop of itself
        }
    }

    /** Hands blank photos (width, height, ...) to the photo cut all at once, as an import of several does, and waits for each. */
    private static void cutAtOnce(int... sides) {
        List<Bitmap> photos = new ArrayList<>();
        for (int i = 0; i < sides.length; i += 2) {
            photos.add(Bitmap.createBitmap(sides[i], sides[i + 1], Bitmap.Config.ARGB_8888));
        }
        CountDownLatch cut = new CountDownLatch(photos.size());
        photos.forEach(photo -> AlbumSession.getInstance().cutPhotos(photo, results -> cut.countDown()));
        AppFlow.await(() -> cut.getCount() == 0);
    }

    /** From the app's start, the home screen's scan entry (camera allowed). */
    private static ScanPhotoActivity scanScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.btn_scan_photo).performClick();
        AppFlow.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        return AppFlow.next(home, ScanPhotoActivity.class);
    }
}
