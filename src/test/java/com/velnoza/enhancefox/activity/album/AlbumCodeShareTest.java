package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.activity.IvCodeImportActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.ShareCodeActivity;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.adapter.AlbumPhotoAdapter;
import com.velnoza.enhancefox.adapter.ProjectsAlbumListAdapter;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.standin.StandInServer;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.MediaUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.billing.ProjectDataManager;
import app.dialog4.ConfirmDialog;
import app.dialog4.DownloadTipsDialog;

/** An album goes up by share code and comes back, photos and all, as a new album by that code; each code made is kept. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCodeShareTest {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        // A new default EventBus: the old one, kept by an earlier test, still counts a delivery to
        // the main thread as pending that went with that test's looper, and delivers there no more.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = new StandInServer();
        System.setProperty("enhancefox.server", server.start());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sharesAnAlbumByCodeAndImportsIt() {
        SplashActivity splash = AppFlow.start();
        album(4242L, "Trip");
        Project album = album(4241L, null); // never named; first in the list, so its import is saved last and comes first

        AlbumShareActivity share = Robolectric.buildActivity(AlbumShareActivity.class,
                new Intent(splash, AlbumShareActivity.class)).setup().get();
        share.binding.btnShare.performClick();
        assertFalse("nothing picked, nothing sent", share.getProgressDialog().isShowing());
        share.binding.btnSelectAll.performClick();
        share.binding.btnShare.performClick();
        ShareCodeActivity codeScreen = Robolectric.buildActivity(ShareCodeActivity.class,
                awaitStarted(share, ShareCodeActivity.class)).setup().get();
        String code = app.task3.ShareCodeManager.currentShareCode.getCode();

        IvCodeImportActivity importer = Robolectric.buildActivity(IvCodeImportActivity.class,
                new Intent(codeScreen, IvCodeImportActivity.class)).setup().get();
        importer.binding.codeInput.setText(code);
        importer.binding.confirmButton.performClick();
        AppFlow.await(() -> ProjectDataManager.getInstance().getAlbumProjects().get(0) != album
                && !"Trip".equals(ProjectDataManager.getInstance().getAlbumProjects().get(0).projectAlbum.name));
        Project imported = ProjectDataManager.getInstance().getAlbumProjects().get(0);
        assertNull(imported.projectAlbum.name); // not "null"
        assertEquals(2, imported.projectAlbum.albumPhotos.size());
        assertTrue(new File(imported.projectAlbum.albumPhotos.get(1).editPath).length() > 0);
        assertNotEquals(imported.projectAlbum.albumPhotos.get(0).editPath, imported.projectAlbum.albumPhotos.get(1).editPath);
    }

    @Test
    public void eachCodeMadeIsKeptInTheHistory() {
        album(4343L, "Trip");
        AlbumShareActivity share = shareAlbums();
        share.binding.btnSelectAll.performClick();
        share.binding.btnShare.performClick();
        awaitStarted(share, ShareCodeActivity.class);
        String code = app.task3.ShareCodeManager.currentShareCode.getCode();
        share.binding.shareLayout.performClick();
        HistoryCodeActivity history = AppFlow.next(share, HistoryCodeActivity.class);
        assertEquals(1, AppFlow.layOut(history.binding.historyList).getAdapter().getItemCount());
        assertEquals(code, history.shareRecords.get(0).getCode());
        // kept on disk: read again as the app's next start does
        app.task3.ShareCodeManager.shareProject = null;
        assertEquals(code, app.task3.ShareCodeManager.getShareCodes().get(0).getCode());
    }

    @Test
    public void importsTheAlbumOfACodeFoundOnTheClipboard() {
        album(4444L, "Trip");
        AlbumShareActivity share = shareAlbums();
        share.binding.btnSelectAll.performClick();
        share.binding.btnShare.performClick();
        ShareCodeActivity codeScreen = Robolectric.buildActivity(ShareCodeActivity.class,
                awaitStarted(share, ShareCodeActivity.class)).setup().get();
        codeScreen.findViewById(R.id.btn_share).performClick();
        Intent sent = shadowOf(codeScreen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String message = sent.getStringExtra(Intent.EXTRA_TEXT);
        app.task3.ShareCodeManager.getShareCodes().clear(); // copied on a phone that made no code
        int kept = ProjectDataManager.getInstance().getAlbumProjects().size();
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();

        offered(home, message).cancelButton.performClick();
        offered(home, message.substring(0, message.length() - 10) + "0000000000").okButton.performClick(); // no code has a 0
        AppFlow.await(() -> home.get().shareDialog != null && home.get().shareDialog.isShowing()); // not found
        assertEquals("Cancel imports nothing", kept, ProjectDataManager.getInstance().getAlbumProjects().size());

        offered(home, message).okButton.performClick();
        AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof DownloadTipsDialog);
        ((DownloadTipsDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        Intent back = shadowOf(home.get()).getNextStartedActivity(); // the home screen (singleTask) on its album page
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        home.pause().newIntent(back).resume();
        ProjectsAlbumListAdapter list = (ProjectsAlbumListAdapter) albums(home.get()).getAdapter();
        AppFlow.await(() -> list.projects.size() == 2 * kept); // all were picked: each is listed again, new
        Project imported = list.projects.get(0);
        assertNotEquals(4444L, imported.id);
        assertEquals("Trip", imported.projectAlbum.name);
        assertEquals(2, imported.projectAlbum.albumPhotos.size());
    }

    /** The share message copied and the app brought to the front: the dialog offering its album. */
    private static ConfirmDialog offered(ActivityController<MainActivity> home, String message) {
        ((ClipboardManager) home.get().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(null, message));
        home.pause().resume();
        AppFlow.idle();
        assertTrue(home.get().permissionDialog.isShowing());
        return home.get().permissionDialog;
    }

    /** The home screen's History page: its laid-out list of albums. */
    public static RecyclerView albums(MainActivity home) {
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        return AppFlow.layOut(home.historyController.itemBindings.get(home.historyController.groupTypes.indexOf(7)).recyclerView);
    }

    /** From the app's start, through History, the albums' share screen. */
    public static AlbumShareActivity shareAlbums() {
        MainActivity home = AppFlow.home();
        ((ProjectsAlbumListAdapter.HeaderViewHolder) albums(home).findViewHolderForAdapterPosition(0)).shareButton.performClick();
        AppFlow.idle();
        return AppFlow.next(home, AlbumShareActivity.class);
    }

    /** From the app's start, through History, the first album's screen. */
    public static AlbumDetailActivity openAlbum() {
        MainActivity home = AppFlow.home();
        ((ProjectsAlbumListAdapter.ViewHolder) albums(home).findViewHolderForAdapterPosition(1)).thumbnail.performClick();
        AppFlow.idle();
        return AppFlow.next(home, AlbumDetailActivity.class);
    }

    /** From the app's start, the first album's first photo on its own screen, ready for taps. */
    public static AlbumShowActivity showAlbumPhoto() {
        AlbumDetailActivity detail = openAlbum();
        ((AlbumPhotoAdapter.ViewHolder) AppFlow.layOut(detail.binding.rvPhotos).findViewHolderForAdapterPosition(0)).photoView.performClick();
        AlbumShowActivity show = AppFlow.next(detail, AlbumShowActivity.class);
        long apart = System.currentTimeMillis() + 600; // taps closer than 500 ms are dropped
        AppFlow.await(() -> System.currentTimeMillis() > apart);
        return show;
    }

    /** The screen of that type that from started, once it is started (the others started meanwhile are passed over). */
    static Intent awaitStarted(android.app.Activity from, Class<?> type) {
        Intent[] found = new Intent[1];
        AppFlow.await(() -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null && found[0] == null;
                    i = shadowOf(from).getNextStartedActivity()) {
                found[0] = type.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A kept album project of two photos, first in the list. */
    static Project album(long id, String name) {
        return album(id, name, 2);
    }

    /** A kept album project of count photos, first in the list. */
    public static Project album(long id, String name, int count) {
        Project album = new Project(7);
        album.id = id;
        album.projectAlbum.name = name;
        for (int i = 0; i < count; i++) {
            String dir = MediaUtil.projectDir + File.separator + id + File.separator + i;
            new File(dir).mkdirs();
            BitmapUtil.saveBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), dir + "/p" + i + ".png", 100, "png");
            album.projectAlbum.albumPhotos.add(new AlbumPhoto(dir, dir + "/p" + i + ".png", null, null));
        }
        ProjectDataManager.getInstance().moveProjectToFront(album);
        return album;
    }
}
