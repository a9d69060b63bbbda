/*
 * Drives the home screen's scan into a new album: each round opens the picker, picks the last two
 * listed photos, imports them and returns the result to the scan screen, and Done opens the album.
 * The helper repeats those rounds and returns the album screen for other tests. The test makes a
 * single round through the list's own rows. It first checks that an empty import leaves the picker
 * open, then checks the photo count, the copied files and that the project reaches the album list.
 */
package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumPickJobTest;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.MultiPhotoPickJobTest;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.billing.ProjectDataManager;

/** A new album from the home screen's scan: two of the device's photos are imported into it, then it is opened. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCreateTest {

    /** Home → Scan → Import (the device's two photos, rounds times) → Done: the new album's screen. */
    static AlbumDetailActivity importedAlbum(int rounds) {
        // Camera and storage permissions are granted before any screen opens, so no permission
        // step stands between the taps below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        // Registering the test photo provider under the MediaStore authority makes the picker's
        // queries read its photos instead of an empty store.
        Robolectric.buildContentProvider(AlbumPickJobTest.Photos.class).create(MediaStore.AUTHORITY);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.btn_scan_photo).performClick();
        // The scan screen may be started after posted work runs, so the test waits for it instead
        // of a single idle pass.
        AppFlow.await(() -> shadowOf(home).peekNextStartedActivity() != null);
        ScanPhotoActivity scan = AppFlow.next(home, ScanPhotoActivity.class);
        for (int i = 0; i < rounds; i++) {
            scan.binding.ivImport.performClick();
            // Taking, not peeking, the request removes it from the queue, so each round reads the
            // intent of its own import tap.
            ShadowActivity.IntentForResult request = shadowOf(scan).getNextStartedActivityForResult();
            MultiSelectAlbumActivity picker = Robolectric.buildActivity(MultiSelectAlbumActivity.class, request.intent).setup().get();
            // The count must pass two before the taps, so both positions counted back from the end
            // exist in the adapter.
            AppFlow.await(() -> picker.photoAdapter.getItemCount() > 2);
            MultiPhotoPickJobTest.tap(picker, picker.photoAdapter.getItemCount() - 1);
            MultiPhotoPickJobTest.tap(picker, picker.photoAdapter.getItemCount() - 2);
            picker.binding.importButton.performClick();
            AppFlow.await(picker::isFinishing);
            // Robolectric returns no result on its own; without this hand-over the scan screen
            // would never see the picked photos.
            shadowOf(scan).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        scan.binding.btDone.performClick();
        // Done creates the album and opens its screen, which is what the collage and other tests
        // build on.
        return AppFlow.next(scan, AlbumDetailActivity.class);
    }

    @Test
    public void importsPickedPhotosIntoANewAlbum() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Robolectric.buildContentProvider(AlbumPickJobTest.Photos.class).create(MediaStore.AUTHORITY);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.btn_scan_photo).performClick();
        AppFlow.idle();
        ScanPhotoActivity scan = AppFlow.next(home, ScanPhotoActivity.class);
        scan.binding.ivImport.performClick();
        ShadowActivity.IntentForResult request = shadowOf(scan).getNextStartedActivityForResult();
        MultiSelectAlbumActivity picker = Robolectric.buildActivity(MultiSelectAlbumActivity.class, request.intent).setup().get();
        AppFlow.await(() -> picker.photoAdapter.getItemCount() > 2);
        int count = picker.photoAdapter.getItemCount();
        RecyclerView list = picker.binding.photoList;
        // findViewHolderForAdapterPosition finds only rows that are laid out, so the list is laid
        // out before its rows are tapped.
        AppFlow.layOut(list);
        picker.binding.importButton.performClick(); // nothing picked yet: only the hint
        assertFalse(picker.isFinishing());
        // The rows' own item views are clicked here, so the adapter's real click handling picks
        // the photos.
        list.findViewHolderForAdapterPosition(count - 1).itemView.performClick();
        list.findViewHolderForAdapterPosition(count - 2).itemView.performClick();
        picker.binding.importButton.performClick();
        AppFlow.await(picker::isFinishing);
        shadowOf(scan).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Two picked photos give a count of 2; a dropped or doubled tap would change it.
        assertEquals(2, scan.photoCount);

        scan.binding.btDone.performClick();
        AlbumDetailActivity detail = AppFlow.next(scan, AlbumDetailActivity.class);
        assertEquals(2, scan.project.projectAlbum.albumPhotos.size());
        // A non-empty file at the first photo's path shows the import wrote the picture into the
        // project.
        assertTrue(new File(scan.project.projectAlbum.albumPhotos.get(0).editPath).length() > 0);
        // The project may reach the manager's album list after the album screen opens, so this is
        // awaited rather than checked once.
        AppFlow.await(() -> ProjectDataManager.getInstance().getAlbumProjects().contains(scan.project));
    }
}
