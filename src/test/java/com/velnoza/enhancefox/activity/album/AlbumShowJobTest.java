/*
 * Runs the album viewer along three paths. The first goes from the home screen's history tab into
 * an album and a tapped photo, which is turned, reset and turned again. The second uses a start
 * position past the album's last photo, and the third deletes both photos of an album in turn. The
 * viewer takes its album from AlbumSession and its page from the selectPos extra. Turns are
 * checked through the edit file's decoded size, a 12x8 image becoming 8x12.
 */
package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.adapter.AlbumPhotoAdapter;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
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
import org.robolectric.shadows.ShadowToast;

import app.billing.AlbumSession;
import app.dialog4.CancelableConfirmDialog;
import app.billing.ProjectDataManager;

/** The history tab's albums: one opens, a tapped photo is shown among the album's photos, is turned, reset and turned again. */
@RunWith(RobolectricTestRunner.class)
public class AlbumShowJobTest {

    @Test
    public void opensAnAlbumShowsATappedPhotoAndTurnsIt() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        // Two albums are made so the list holds more than one. Park is made second, and newest
        // first puts it at position 1, the first album row.
        AlbumCodeShareTest.album(31L, "Beach");
        Project park = AlbumCodeShareTest.album(32L, "Park");
        // The second photo's edit file is overwritten with a 12x8 image, so a quarter turn shows
        // up as swapped sides.
        BitmapUtil.saveBitmap(Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888),
                park.projectAlbum.albumPhotos.get(1).editPath, 100, "png");
        park.projectAlbum.albumPhotos.get(1).isChange = true; // an edited photo offers no Crop until Reset
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        // The history tab's pages are looked up by group type, and type 7 selects the albums page.
        int page = home.historyController.groupTypes.indexOf(7);
        // layOut measures the list so view holders exist for findViewHolderForAdapterPosition.
        RecyclerView albums = AppFlow.layOut(home.historyController.itemBindings.get(page).recyclerView);
        // the add/share/import row, the albums (newest first), the end row
        assertEquals(ProjectDataManager.getInstance().getAlbumProjects().size() + 2, albums.getAdapter().getItemCount());
        ((ProjectsAlbumListAdapter.ViewHolder) albums.findViewHolderForAdapterPosition(1)).thumbnail.performClick();
        AppFlow.idle();
        AlbumDetailActivity detail = AppFlow.next(home, AlbumDetailActivity.class);
        assertEquals("Park", detail.binding.tvTitle.getText().toString());

        RecyclerView photos = AppFlow.layOut(detail.binding.rvPhotos);
        ((AlbumPhotoAdapter.ViewHolder) photos.findViewHolderForAdapterPosition(1)).photoView.performClick();
        AlbumShowActivity show = AppFlow.next(detail, AlbumShowActivity.class);
        assertEquals(2, show.adapter.getItemCount());
        assertEquals(1, show.binding.viewPager.getCurrentItem());

        long apart = System.currentTimeMillis() + 600; // taps closer than 500 ms are dropped
        AppFlow.await(() -> System.currentTimeMillis() > apart);
        show.binding.btnRotate.performClick();
        // The button is disabled while the turn is written and enabled again when it is done,
        // which is what the next await waits for.
        assertFalse(show.binding.btnRotate.isEnabled());
        AppFlow.await(() -> show.binding.btnRotate.isEnabled());
        Bitmap turned = BitmapFactory.decodeFile(park.projectAlbum.albumPhotos.get(1).editPath);
        // A quarter turn of 12x8 gives 8 wide and 12 tall.
        assertEquals(8, turned.getWidth());
        assertEquals(12, turned.getHeight());

        // Reset brings the original back, and the next turn starts from it
        show.binding.btnReset.performClick();
        AppFlow.idle();
        ((CancelableConfirmDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        AppFlow.idle();
        // Reset brings back the 12-pixel width of the original file.
        assertEquals(12, BitmapFactory.decodeFile(park.projectAlbum.albumPhotos.get(1).editPath).getWidth());
        assertEquals(View.VISIBLE, show.findViewById(R.id.tv_crop_label).getVisibility()); // Crop is offered again, with its word
        long later = System.currentTimeMillis() + 600;
        AppFlow.await(() -> System.currentTimeMillis() > later);
        show.binding.btnRotate.performClick();
        AppFlow.await(() -> show.binding.btnRotate.isEnabled());
        // A turn from 12x8 gives width 8 again. Turning the earlier 8x12 would have given 12, so
        // this turn started from the reset original.
        assertEquals(8, BitmapFactory.decodeFile(park.projectAlbum.albumPhotos.get(1).editPath).getWidth());
    }

    @Test
    public void aPhotoPastTheAlbumsEndClosesTheViewer() {
        AppFlow.start();
        AlbumSession.getInstance().project = AlbumCodeShareTest.album(33L, "Two");
        // Index 2 in a two-photo album is one past the end, so the viewer shows the exception
        // toast and finishes instead of paging.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumShowActivity.class).putExtra("selectPos", 2);
        AlbumShowActivity show = Robolectric.buildActivity(AlbumShowActivity.class, intent).setup().get();
        AppFlow.idle();
        assertTrue(show.isFinishing());
        assertEquals(show.getString(R.string.exception_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAPhotoKeepsTheRestAndTheLastTakesTheAlbum() {
        AppFlow.startPastSplash();
        Project album = AlbumCodeShareTest.album(34L, "Del");
        AlbumSession.getInstance().project = album;
        // The viewer opens on the second of the album's two photos, and each delete acts on the
        // photo being shown.
        AlbumShowActivity show = Robolectric.buildActivity(AlbumShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumShowActivity.class).putExtra("selectPos", 1)).setup().get();
        String kept = album.projectAlbum.albumPhotos.get(0).editPath;
        // After the first delete one photo is left and the album stays listed. Deleting that last
        // photo removes the album from the manager.
        for (int left = 1; left >= 0; left--) {
            show.binding.btnDelete.performClick();
            AppFlow.idle();
            ((CancelableConfirmDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
            AppFlow.idle();
            assertEquals(left == 1, ProjectDataManager.getInstance().getAlbumProjects().contains(album));
        }
        // Entry 0 of the album object still holds the path read before the deletes.
        assertEquals(kept, album.projectAlbum.albumPhotos.get(0).editPath);
        assertTrue(show.isFinishing());
        // With the album gone, the viewer finishes and starts the home screen.
        assertEquals(MainActivity.class.getName(), shadowOf(show).getNextStartedActivity().getComponent().getClassName());
    }
}
