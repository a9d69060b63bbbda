package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.album.AlbumCodeShareTest;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.ClickThrottle;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An opened album's "move" lists the other albums after an add tile; a tap on one reaches the album screen, which shows that album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumMoveJobTest {

    @Test
    public void moveListsTheOtherAlbumsAndOpensTheTappedOne() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Project beach = AlbumCodeShareTest.album(801L, "Beach", 1);
        AlbumCodeShareTest.album(802L, "Home", 2);
        AlbumDetailActivity detail = AlbumCodeShareTest.openAlbum();
        assertEquals("Home", detail.binding.tvTitle.getText().toString());
        // the edit functions stay off the photos until "Edit photos" is tapped
        assertEquals(View.GONE, detail.editPanel.rootView.getVisibility());
        detail.binding.btnEdit.performClick();
        assertEquals(View.VISIBLE, detail.editPanel.rootView.getVisibility());

        detail.binding.tvEdit.performClick();
        // the actions bar lies at the foot of the screen, not over its title bar
        assertEquals(detail.binding.panelContainer.getHeight(), detail.modeFourBar.panelView.getBottom());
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
}
