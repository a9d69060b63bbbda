/*
 * Saves every photo of a two-photo album to the device gallery from the album detail screen's edit
 * mode, with the app's permissions granted first. The content resolver gets one output stream for
 * each MediaStore image id. That lets each photo's saved bytes be compared with its edit file.
 */
package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The album's Edit menu saves the selected photos to the gallery under a dialog that closes when they are saved. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSaveJobTest {

    @Test
    public void savesTheSelectedPhotosAndClosesItsDialog() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Project trip = AlbumCodeShareTest.album(8803000000000000803L, "Trip", 2);
        AlbumDetailActivity detail = AlbumCodeShareTest.openAlbum();
        ByteArrayOutputStream[] gallery = {new ByteArrayOutputStream(), new ByteArrayOutputStream()};
        // Streams are registered for ids 1 and 2. The compare below relies on the saves inserting
        // in album order, each insert getting the next id starting from 1.
        for (int i = 0; i < 2; i++) {
            shadowOf(detail.getContentResolver()).registerOutputStream(
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i + 1)), gallery[i]);
        }
        detail.binding.tvEdit.performClick();
        detail.binding.btnSelectAll.performClick();
        detail.findViewById(R.id.bt_save).performClick();
        Dialog saving = ShadowDialog.getLatestDialog();
        // The saving dialog must be up at once after the click, before any of the photos has been
        // written.
        assertTrue(saving.isShowing());

        // savedTipLayout is set once the save ends, and by then the dialog must already be closed.
        AppFlow.await(() -> detail.savedTipLayout != null);
        assertFalse(saving.isShowing());
        for (int i = 0; i < 2; i++) {
            // A byte-for-byte match means each edit file reaches the gallery unchanged, with no
            // re-encoding.
            assertArrayEquals(Files.readAllBytes(Paths.get(trip.projectAlbum.albumPhotos.get(i).editPath)), gallery[i].toByteArray());
        }
    }
}
