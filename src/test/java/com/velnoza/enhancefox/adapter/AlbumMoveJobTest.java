/*
 * Moves photos between albums end to end. Two albums are kept, the later one is opened, its third
 * photo is moved into the other album, and then the rest are moved into a new album. Each step
 * checks both the Project objects the helper created, which the detail screen edits in place
 * (assertSame), and the files under each project's folder. The last part waits for pending saves,
 * drops the manager's singleton and reads everything again, so those checks see only what reached
 * disk.
 */
package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.album.AlbumCodeShareTest;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.ClickThrottle;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import app.billing.ProjectDataManager;

/**
 * An opened album's "move" lists the other albums after an add tile; the selected photos leave the
 * album for the tapped one, or for a new one, and stay there once read again from disk.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumMoveJobTest {

    @Test
    public void movesTheSelectedPhotosIntoTheTappedAlbumThenTheRestIntoANewOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        // Beach is created first with 2 photos and Home second with 3; openAlbum lands on Home, as
        // the title check shows, so Home is the source and Beach is the only other album.
        Project beach = AlbumCodeShareTest.album(8801000000000000801L, "Beach", 2);
        Project home = AlbumCodeShareTest.album(8802000000000000802L, "Home", 3);
        // Held before the move so later checks can prove that this very object ends up first in
        // Beach and keeps its path after the reload.
        AlbumPhoto moved = home.projectAlbum.albumPhotos.get(2);
        AlbumDetailActivity detail = AlbumCodeShareTest.openAlbum();
        assertEquals("Home", detail.binding.tvTitle.getText().toString());
        // the edit functions stay off the photos until "Edit photos" is tapped
        assertEquals(View.GONE, detail.editPanel.rootView.getVisibility());
        // Tapping "Edit photos" is what turns the edit panel from GONE to VISIBLE.
        detail.binding.btnEdit.performClick();
        assertEquals(View.VISIBLE, detail.editPanel.rootView.getVisibility());

        // Select mode shows modeFourBar; its bottom matching the container's height means the bar
        // sits flush at the foot.
        detail.binding.tvEdit.performClick();
        // the actions bar lies at the foot of the screen, not over its title bar
        assertEquals(detail.binding.panelContainer.getHeight(), detail.modeFourBar.panelView.getBottom());
        ((AlbumPhotoAdapter.ViewHolder) AppFlow.layOut(detail.binding.rvPhotos).findViewHolderForAdapterPosition(2)).photoView.performClick();
        // Only the photo at position 2 is selected here, so exactly one photo moves.
        detail.findViewById(R.id.bt_move).performClick();
        assertEquals(View.VISIBLE, detail.movePanel.panelView.getVisibility());
        // The row lookups below need a laid-out list, hence the layOut call on the panel before
        // its list is read.
        RecyclerView targets = AppFlow.layOut(detail.movePanel.panelView).findViewById(R.id.rv_project);
        // the add tile, then every album but the open one
        assertEquals(2, targets.getAdapter().getItemCount());
        // Position 0 is the add tile, so position 1 is Beach, which still shows its 2 photos
        // before the move.
        AlbumMoveAdapter.ViewHolder other = (AlbumMoveAdapter.ViewHolder) targets.findViewHolderForAdapterPosition(1);
        assertEquals("Beach", other.nameText.getText().toString());
        assertEquals("2 photos", other.countText.getText().toString());
        assertEquals(View.GONE, ((AlbumMoveAdapter.ViewHolder) targets.findViewHolderForAdapterPosition(0)).albumLayout.getVisibility());

        // Cleared so the throttle does not drop this tap, which comes right after the earlier
        // clicks.
        ClickThrottle.lastClickTime = 0;
        other.thumbnail.performClick();
        // The dialog shown by the tap is the move's progress dialog; waiting for it to close is
        // waiting for the move to end.
        Dialog moving = ShadowDialog.getLatestDialog();
        assertTrue(moving.isShowing());
        AppFlow.await(() -> !moving.isShowing());
        assertSame(home, detail.project);
        // Home goes from 3 to 2 photos and Beach from 2 to 3, with the moved photo inserted at
        // index 0.
        assertEquals(2, home.projectAlbum.albumPhotos.size());
        assertEquals(3, beach.projectAlbum.albumPhotos.size());
        assertSame(moved, beach.projectAlbum.albumPhotos.get(0));
        // its files went with it, into the tapped album's folder
        assertTrue(moved.editPath.startsWith(MediaUtil.projectDir + File.separator + beach.id + File.separator));
        // The moved photo's edited file really exists at its new path, not just in the model.
        assertTrue(new File(moved.editPath).exists());
        // The selection is cleared and the moved tip is shown, and the screen stays open because
        // Home still holds 2 photos.
        assertTrue(detail.photoAdapter.selectedPhotos.isEmpty());
        assertEquals(View.VISIBLE, detail.movedTipView.getVisibility());
        assertFalse(detail.isFinishing());

        // the rest into a new album: the emptied album's screen closes
        detail.binding.tvEdit.performClick();
        // Select all now picks Home's remaining two photos.
        detail.binding.btnSelectAll.performClick();
        detail.findViewById(R.id.bt_move).performClick();
        // Reset again so the throttle lets the tap on the add tile through.
        ClickThrottle.lastClickTime = 0;
        ((AlbumMoveAdapter.ViewHolder) AppFlow.layOut(targets).findViewHolderForAdapterPosition(0)).itemView.performClick();
        // Emptying Home closes its screen, and the progress dialog must be gone by then.
        AppFlow.await(detail::isFinishing);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // read again from disk, as at the app's next start
        CountDownLatch saved = new CountDownLatch(1);
        // A handler runs its messages in order, so once this countDown has run, every save posted
        // before it has run too.
        ProjectDataManager.getInstance().saveHandler.post(saved::countDown);
        AppFlow.await(() -> saved.getCount() == 0);
        // With the singleton cleared, getInstance builds a new manager that has to load the
        // projects again.
        ProjectDataManager.instance = null;
        // Home, emptied by the second move, was not kept.
        assertNull(ProjectDataManager.getInstance().findProjectById(home.id));
        Project beachRead = ProjectDataManager.getInstance().findProjectById(beach.id);
        assertEquals(3, beachRead.projectAlbum.albumPhotos.size());
        assertEquals(moved.editPath, beachRead.projectAlbum.albumPhotos.get(0).editPath);
        // The album made by the second move is expected at index 0 of the album projects.
        Project created = ProjectDataManager.getInstance().getAlbumProjects().get(0);
        assertEquals(2, created.projectAlbum.albumPhotos.size());
        for (AlbumPhoto photo : created.projectAlbum.albumPhotos) {
            // Each photo's file was moved into the new project's own folder and exists there.
            assertTrue(photo.editPath.startsWith(MediaUtil.projectDir + File.separator + created.id + File.separator));
            assertTrue(new File(photo.editPath).exists());
        }
    }
}
