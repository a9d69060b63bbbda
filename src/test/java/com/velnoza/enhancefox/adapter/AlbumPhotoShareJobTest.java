/*
 * Checks that sharing part of an album by code sends only the picked photos. A local HTTP server
 * is started, and its address goes into the enhancefox.server property; then one album of three
 * photos is kept and its photo picker is opened from the share screen. Taps toggle photos in the
 * album's selectPhotos list. Done with nothing picked does nothing, and with a selection it opens
 * ShareCodeActivity once a share code is set.
 */
package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.album.AlbumCodeShareTest;
import com.velnoza.enhancefox.activity.ShareCodeActivity;
import com.velnoza.enhancefox.activity.album.AlbumPhotoShareActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.standin.StandInServer;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import app.click.ClickGuard;
import app.task3.ShareCodeManager;

/** The cloud share's album opens on its photos: the ones tapped (not all) go up and come back as a share code. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPhotoShareJobTest {

    @Test
    public void picksPhotosOfAnAlbumAndSharesThemByCode() throws Exception {
        StandInServer server = new StandInServer();
        // The address returned by start() is what the app reads from this property.
        System.setProperty("enhancefox.server", server.start());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        // The id 701 reappears as the folder part of the uploaded keys checked at the end.
        Project album = AlbumCodeShareTest.album(701L, null, 3);

        AlbumShareActivity share = AlbumCodeShareTest.shareAlbums();
        ((ShareAlbumListAdapter.ViewHolder) AppFlow.layOut(share.binding.shareList).findViewHolderForAdapterPosition(0)).thumbnail.performClick();
        AlbumPhotoShareActivity pick = AppFlow.next(share, AlbumPhotoShareActivity.class);

        // the tips' close icon closes them
        ClickGuard.lastClickTime = 0;
        // The share icon shows the tips; the close icon hides them again.
        pick.binding.shareIcon.performClick();
        pick.binding.closeIcon.performClick();
        assertEquals(View.GONE, pick.binding.shareTipsView.getVisibility());
        RecyclerView photos = AppFlow.layOut(pick.binding.shareList);
        assertEquals(3, photos.getAdapter().getItemCount());
        // nothing picked, nothing sent
        pick.binding.doneText.performClick();
        // With no photo picked, Done never shows the progress dialog, so nothing is sent.
        assertFalse(pick.getProgressDialog().isShowing());
        // a tap toggles a photo; select-all lights only when all are picked
        for (int i : new int[] {0, 2, 1, 1}) {
            // Reset before each tap, or the guard would swallow the quick taps that follow.
            ClickGuard.lastClickTime = 0;
            ((ShareAlbumPhotoAdapter.ViewHolder) photos.findViewHolderForAdapterPosition(i)).photoView.performClick();
        }
        // Taps 0, 2, 1, 1 turn photos 0, 2 and 1 on, then 1 off again, leaving photos 0 and 2 in
        // tap order.
        assertEquals(Arrays.asList(album.projectAlbum.albumPhotos.get(0), album.projectAlbum.albumPhotos.get(2)), album.projectAlbum.selectPhotos);
        // Two of three are picked, so select-all stays unlit.
        assertFalse(pick.binding.saveText.isSelected());
        assertTrue(((ShareAlbumPhotoAdapter.ViewHolder) photos.findViewHolderForAdapterPosition(2)).selectIcon.isSelected());

        pick.binding.doneText.performClick();
        AppFlow.await(() -> shadowOf(pick).peekNextStartedActivity() != null);
        assertEquals(ShareCodeActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
        assertNotNull(ShareCodeManager.currentShareCode.getCode());
        // One key per picked photo, in the form album id / p index .png, so photo 1 was not sent.
        assertEquals(new HashSet<>(Arrays.asList("701/p0.png", "701/p2.png")), pick.selectedKeys);
        // Shuts the local server down once the share has finished.
        server.stop();
    }

}
