/*
 * Opens the multi-select album screen as the scan screen's import button does, with media queries
 * answered by a test content provider holding two photos. A tap on a row adds or removes that
 * photo from the picks, and every picked row shows its rank; removing a pick renumbers the rows
 * after it. The import button stays unselected and shows a hint toast while nothing is picked.
 */
package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumPickJobTest;
import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The scan screen's import list: the device's photos, numbered in the order they are picked, the
 * numbers closing up when one is put back; importing needs one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiPhotoPickJobTest {

    @Test
    public void picksAreNumberedInOrderAndCloseUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        // Registering the Photos provider under MediaStore.AUTHORITY makes the screen's media
        // queries return this test's photos instead of an empty store.
        Robolectric.buildContentProvider(AlbumPickJobTest.Photos.class).create(MediaStore.AUTHORITY);
        // as the scan screen's import button opens it
        MultiSelectAlbumActivity screen = Robolectric.buildActivity(MultiSelectAlbumActivity.class,
                new Intent(AppFlow.start(), MultiSelectAlbumActivity.class)).setup().get();
        // The photos load asynchronously, so the test waits for three rows: the two photos plus
        // one more row ahead of them.
        AppFlow.await(() -> screen.photoAdapter.getItemCount() == 3); // the demo and the two photos
        assertEquals(3, screen.folderAdapter.getItemCount());

        // With nothing picked, the import tap only shows the hint toast, whose text view comes
        // from another library's resources.
        screen.binding.importButton.performClick();
        TextView hint = ShadowToast.getLatestToast().getView().findViewById(com.weltetec.moledetect.R.id.tv_content);
        assertEquals(screen.getString(R.string.import_tips), hint.getText().toString());
        // Tap 1 then tap 2 gives ranks 1 and 2; putting back row 1 moves row 2 down to 1 and hides
        // row 1's number; putting back row 2 leaves no picks.
        tap(screen, 1);
        tap(screen, 2);
        assertEquals("2", row(screen, 2).selectCount.getText().toString());
        assertTrue(screen.binding.importButton.isSelected());
        tap(screen, 1);
        assertEquals("1", row(screen, 2).selectCount.getText().toString());
        assertEquals(View.GONE, row(screen, 1).selectCount.getVisibility());
        tap(screen, 2);
        assertFalse(screen.binding.importButton.isSelected());
    }

    /** Taps the photo at position in the multi-select list. */
    public static void tap(MultiSelectAlbumActivity screen, int position) {
        row(screen, position).itemView.performClick();
    }

    /**
     * Lays out the list before looking up the holder so the row at that position is bound.
     */
    private static MultiPhotoListAdapter.MultiPhotoViewHolder row(MultiSelectAlbumActivity screen, int position) {
        RecyclerView list = screen.binding.photoList;
        AppFlow.layOut(list);
        return (MultiPhotoListAdapter.MultiPhotoViewHolder) list.findViewHolderForAdapterPosition(position);
    }
}
