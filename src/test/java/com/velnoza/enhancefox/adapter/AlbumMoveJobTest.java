package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.ClickThrottle;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.billing.ProjectDataManager;

/** An opened album's "move" lists the other albums after an add tile; a tap on one reaches the album screen, which shows that album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumMoveJobTest {

    @Test
    public void moveListsTheOtherAlbumsAndOpensTheTappedOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Project beach = album(801L, "Beach", 1);
        album(802L, "Home", 2);
        MainActivity home = AppFlow.home();
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        RecyclerView albums = AppFlow.layOut(home.historyController.itemBindings.get(0).recyclerView);
        ((ProjectsAlbumListAdapter.ViewHolder) albums.findViewHolderForAdapterPosition(1)).thumbnail.performClick();
        AppFlow.idle();
        AlbumDetailActivity detail = AppFlow.next(home, AlbumDetailActivity.class);
        assertEquals("Home", detail.binding.tvTitle.getText().toString());

        detail.binding.tvEdit.performClick();
        detail.binding.btnSelectAll.performClick();
        detail.findViewById(R.id.bt_move).performClick();
        assertEquals(View.VISIBLE, detail.movePanel.panelView.getVisibility());
        RecyclerView targets = AppFlow.layOut(detail.movePanel.panelBinding.rvProject);
        // the add tile, then every album but the open one
        assertEquals(2, targets.getAdapter().getItemCount());
        AlbumMoveAdapter.ViewHolder other = (AlbumMoveAdapter.ViewHolder) targets.findViewHolderForAdapterPosition(1);
        assertEquals("Beach", other.nameText.getText().toString());
        assertEquals(View.GONE, ((AlbumMoveAdapter.ViewHolder) targets.findViewHolderForAdapterPosition(0)).albumLayout.getVisibility());

        ClickThrottle.lastClickTime = 0;
        other.thumbnail.performClick();
        assertSame(beach, detail.project);
        assertEquals("Beach", detail.binding.tvTitle.getText().toString());
    }

    /** A kept album of count photos, first in the list. */
    private static Project album(long id, String name, int count) {
        Project album = new Project(7);
        album.id = id;
        album.projectAlbum.name = name;
        for (int i = 0; i < count; i++) {
            String dir = MediaUtil.projectDir + File.separator + id + File.separator + i;
            new File(dir).mkdirs();
            BitmapUtil.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), dir + "/p.png", 100, "png");
            album.projectAlbum.albumPhotos.add(new AlbumPhoto(dir, dir + "/p.png", null, null));
        }
        ProjectDataManager.getInstance().moveProjectToFront(album);
        return album;
    }
}
