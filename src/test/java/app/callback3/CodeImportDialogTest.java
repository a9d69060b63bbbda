/*
 * download writes a zip for a share code into MediaUtil.shareCodeDir, builds an ImportParam with
 * one album, "Trip", listing the zip's two pictures, and returns an IvCodeDownloadCallback for
 * that code. Both tests reach the import screen from home's bt_import. One runs a bad zip through
 * TaskRunnable and expects no dialog and the zip left on disk. It then calls onSuccess for a good
 * zip and waits for the DownloadTipsDialog, the zip's removal and a two-photo album project, and
 * checks that the dialog's button reopens MainActivity with gotoAlbumPage. The other pastes a
 * URI-only clip and expects an empty code and the incorrect code dialog.
 */
package app.callback3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.bean.Album;
import com.velnoza.enhancefox.bean.ImportParam;
import com.velnoza.enhancefox.bean.Pic;
import com.velnoza.enhancefox.util.MediaUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.billing.ProjectDataManager;
import app.dialog4.DownloadTipsDialog;

/** A shared code's download ends in the import of its albums and the "downloaded" dialog, whose button opens them. */
@RunWith(RobolectricTestRunner.class)
public class CodeImportDialogTest {

    /**
     * With zipOk false, each entry name is prefixed with "../" so its path points outside the
     * extraction folder. Entry bodies are just the names' bytes, since the tests check names and
     * counts, not images.
     */
    private IvCodeDownloadCallback download(IvCodeImportActivity activity, String code, boolean zipOk) throws Exception {
        // The zip is written straight into the share code folder, so the folder is created first
        // if absent.
        new File(MediaUtil.shareCodeDir).mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(MediaUtil.shareCodeDir + code + ".zip"))) {
            for (String name : new String[]{"a.jpg", "b.jpg"}) {
                zip.putNextEntry(new ZipEntry(zipOk ? name : "../" + name));
                zip.write(name.getBytes());
            }
        }
        List<Pic> pics = new ArrayList<>();
        // Picture names match the zip entry names, a.jpg and b.jpg.
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            Pic pic = new Pic();
            pic.setPicUrl(name);
            pics.add(pic);
        }
        Album album = new Album();
        album.setAlbumName("Trip");
        album.setPics(pics);
        ImportParam param = new ImportParam();
        param.getAlbums().add(album);
        return new IvCodeDownloadCallback(activity, code, param);
    }

    @Test
    public void downloadedCodeImportsAlbumAndOpensIt() throws Exception {
        // the history page's album list opens the import screen from its header
        MainActivity home = AppFlow.home();
        // onBaseInit is called by hand and the looper drained before bt_import is tapped.
        home.onBaseInit();
        AppFlow.idle();
        home.findViewById(com.velnoza.enhancefox.cn.R.id.bt_import).performClick();
        IvCodeImportActivity activity = AppFlow.next(home, IvCodeImportActivity.class);
        // a zip whose entries leave its folder is refused: nothing is imported and no dialog shows
        IvCodeDownloadCallback bad = download(activity, "c2", false);
        // The bad callback's import is run synchronously through TaskRunnable and not through
        // onSuccess, so the checks below follow it directly.
        new app.task4.TaskRunnable(bad, bad.importPath, bad.importParam).run();
        AppFlow.idle();
        assertFalse(ShadowDialog.getLatestDialog() instanceof DownloadTipsDialog);
        assertTrue(new File(MediaUtil.shareCodeDir + "c2.zip").exists());

        // The good code goes through onSuccess. The test then waits for the dialog and,
        // separately, for the album project, which can arrive later.
        download(activity, "c1", true).onSuccess();
        AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof DownloadTipsDialog);
        assertFalse(new File(MediaUtil.shareCodeDir + "c1.zip").exists());
        AppFlow.await(() -> !ProjectDataManager.getInstance().getAlbumProjects().isEmpty());
        List<com.velnoza.enhancefox.model.Project> albums = ProjectDataManager.getInstance().getAlbumProjects();
        assertEquals("Trip", albums.get(0).projectAlbum.name);
        assertEquals(2, albums.get(0).projectAlbum.albumPhotos.size());

        ((DownloadTipsDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("gotoAlbumPage", false));
    }

    @Test
    public void pastingAClipWithoutTextGivesNoCode() {
        MainActivity home = AppFlow.home();
        home.onBaseInit();
        AppFlow.idle();
        home.findViewById(com.velnoza.enhancefox.cn.R.id.bt_import).performClick();
        IvCodeImportActivity activity = AppFlow.next(home, IvCodeImportActivity.class);
        // a copied picture: the clip's item holds a URI and no text
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://media/external/images/media/7")));
        // ClipData.newRawUri makes an item that holds a URI and no text, so the paste has no code
        // to fill in.
        activity.binding.pasteIcon.performClick();
        AppFlow.idle();
        assertEquals("", activity.binding.codeInput.getText().toString());
        assertTrue(activity.incorrectCodeDialog.isShowing());
    }
}
