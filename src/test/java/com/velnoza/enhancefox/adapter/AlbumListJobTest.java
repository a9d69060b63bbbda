package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.album.AlbumCodeShareTest;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.click.ClickGuard;

/** The history's album page lists the kept albums (an unnamed one as untitled); an opened album's photos are selected for its actions. */
@RunWith(RobolectricTestRunner.class)
public class AlbumListJobTest {

    @Test
    public void albumsListAndOpenTheirPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        AlbumCodeShareTest.album(501L, "Beach", 3);
        AlbumCodeShareTest.album(502L, "", 2);
        MainActivity home = AppFlow.home();
        RecyclerView albums = AlbumCodeShareTest.albums(home);
        // header, the two albums (newest first), footer
        assertEquals(4, albums.getAdapter().getItemCount());
        ProjectsAlbumListAdapter.ViewHolder first = (ProjectsAlbumListAdapter.ViewHolder) albums.findViewHolderForAdapterPosition(1);
        assertEquals(home.getString(R.string.Untitled_Album), first.nameText.getText().toString());
        assertEquals("2 photos", first.countText.getText().toString());
        assertEquals("3 photos", ((ProjectsAlbumListAdapter.ViewHolder) albums.findViewHolderForAdapterPosition(2)).countText.getText().toString());
        AppFlow.await(() -> first.thumbnail.getDrawable() != null); // the cover, loaded from the album's first photo
        first.moreButton.performClick(); // its options panel slides up from the bottom
        assertEquals(View.VISIBLE, home.projectAlbumOptionView.getVisibility());
        home.projectAlbumOptionView.findViewById(R.id.iv_cancel).performClick();
        ClickGuard.lastClickTime = 0;

        first.thumbnail.performClick();
        AppFlow.idle();
        AlbumDetailActivity detail = AppFlow.next(home, AlbumDetailActivity.class);
        RecyclerView photos = AppFlow.layOut(detail.binding.rvPhotos);
        assertEquals(3, photos.getAdapter().getItemCount()); // two photos and the footer

        // in select mode the select-all button takes turns: all, then none
        detail.binding.tvEdit.performClick();
        assertEquals(View.VISIBLE, detail.modeFourBar.panelView.getVisibility());
        detail.binding.btnSelectAll.performClick();
        assertEquals(2, detail.photoAdapter.selectedPhotos.size());
        detail.binding.btnSelectAll.performClick();
        assertEquals(0, detail.photoAdapter.selectedPhotos.size());
        // a tap toggles the photo, and every photo selected ticks "select all"
        for (int i = 0; i < 3; i++) {
            ClickGuard.lastClickTime = 0;
            AppFlow.layOut(photos).findViewHolderForAdapterPosition(i % 2).itemView.findViewById(R.id.iv_photo).performClick();
        }
        assertEquals(1, detail.photoAdapter.selectedPhotos.size());
        assertFalse(detail.binding.ivSelectAll.isSelected());
        ClickGuard.lastClickTime = 0;
        AppFlow.layOut(photos).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).performClick();
        assertTrue(detail.binding.ivSelectAll.isSelected());
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }
}
