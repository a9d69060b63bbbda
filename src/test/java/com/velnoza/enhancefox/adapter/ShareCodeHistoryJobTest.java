/*
 * Opens the album share page with two previously made share codes in ShareCodeManager's shared
 * project, then the history list it leads to. A row's share button sends the code through a
 * chooser. In selection mode, tapping a row toggles it, and the invalid button asks for
 * confirmation only once a code is chosen. After confirmation the app reports the code to the
 * local server; once the server answers, the code is marked exceeded, moved to the end of the
 * list, and the project is written to a JSON file under the external directory.
 */
package com.velnoza.enhancefox.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.album.AlbumCodeShareTest;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.standin.StandInServer;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.dialog4.CancelableConfirmDialog;
import app.model.ShareCodeProject;
import app.model.ShareRecord;
import app.task3.ShareCodeManager;

/** The album page's cloud share lists the codes shared before: one is shared again, one made invalid at the server. */
@RunWith(RobolectricTestRunner.class)
public class ShareCodeHistoryJobTest {

    @Test
    public void listsSharedCodesSharesOneAndInvalidatesAnother() throws Exception {
        StandInServer server = new StandInServer();
        // The app reads the server address from this system property, so its requests go to the
        // server started here.
        System.setProperty("enhancefox.server", server.start());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        AlbumCodeShareTest.album(601L, null, 1);
        // Replacing the static project means the history list shows exactly these two codes, in
        // the order they are added.
        ShareCodeManager.shareProject = new ShareCodeProject();
        ShareCodeManager.shareProject.generateShareCodes.add(new ShareRecord(1700000000000L, "AB12CD"));
        ShareCodeManager.shareProject.generateShareCodes.add(new ShareRecord(1700000600000L, "EF34GH"));

        AlbumShareActivity share = AlbumCodeShareTest.shareAlbums();
        share.binding.shareLayout.performClick();
        HistoryCodeActivity history = AppFlow.next(share, HistoryCodeActivity.class);

        RecyclerView list = AppFlow.layOut(history.binding.historyList);
        assertEquals(2, list.getAdapter().getItemCount());
        ShareCodeAdapter.CodeViewHolder first = (ShareCodeAdapter.CodeViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("AB12CD", first.codeText.getText().toString());
        // The chooser intent wraps the real send intent in EXTRA_INTENT, and the shared text ends
        // with the code.
        first.shareButton.performClick();
        Intent chooser = shadowOf(history).getNextStartedActivity();
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("AB12CD"));

        // selecting: a tap toggles the row, and the chosen code is made invalid once confirmed (nothing chosen, nothing asked)
        history.findViewById(R.id.btn_select).performClick();
        history.findViewById(R.id.btn_invalid).performClick();
        // No dialog is created when the invalid button is tapped with nothing selected.
        assertEquals(null, history.confirmDialog);
        // The holder is looked up again after layout, because entering selection mode rebinds the
        // rows and hides each share button.
        first = (ShareCodeAdapter.CodeViewHolder) AppFlow.layOut(list).findViewHolderForAdapterPosition(0);
        assertEquals(View.GONE, first.shareButton.getVisibility());
        first.itemView.performClick();
        assertTrue(first.selectIcon.isSelected());
        history.findViewById(R.id.btn_invalid).performClick();
        // Runs posted work so the confirm dialog is showing before its OK button is tapped.
        AppFlow.idle();
        ((CancelableConfirmDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // Taken before the server answers, while index 0 is still AB12CD, so the assertions can
        // follow the same object after it moves.
        ShareRecord invalid = ShareCodeManager.shareProject.generateShareCodes.get(0);
        // once the server agrees, the invalid code moves to the end of the list, and the list is kept
        AppFlow.await(() -> history.shareRecords.get(1).isExceed());
        assertEquals(invalid, history.shareRecords.get(1));
        assertEquals("EF34GH", history.shareRecords.get(0).getCode());
        assertFalse(history.shareRecords.get(0).isExceed());
        assertTrue(new File(MediaUtil.externalDir, "shareCode/shareCodeProject.json").exists());
        server.stop();
    }

}
