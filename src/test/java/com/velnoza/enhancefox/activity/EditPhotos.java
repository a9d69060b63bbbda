package com.velnoza.enhancefox.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.server.standin.StandInServer;
import com.velnoza.wechatpay.WxVipItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.billing.VipManager;
import app.billing.WatchAdHelper;
import app.dialog4.FriendlyReminderDialog;
import app.enhance.EnhanceManager;
import app.image.ImageCache;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.ImageEditCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

/** Photos that the edit screens' tests open, as the album hands them over, and the servers' stand-in. */
public final class EditPhotos {

    private EditPhotos() {
    }

    /** Points the app's servers at a stand-in on this machine. */
    public static void server() throws IOException {
        String server = new StandInServer().start();
        for (String key : new String[]{"enhancefox.server", "enhancefox.res", "enhancefox.support", "enhancefox.apptrace"}) {
            System.setProperty(key, server);
        }
    }

    /** A width x height JPEG in the app's files, filled with color. */
    public static File jpeg(String name, int width, int height, int color) throws Exception {
        AppFlow.enableClicks();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /**
     * Opens an edit screen on an 80x60 photo with the extras the album's pick tasks put, and the
     * decoded photo where those tasks leave it; waits 1.5 s of its start-up work (taps sooner count as double taps).
     */
    public static <T extends Activity> T open(Class<T> type) throws Exception {
        File photo = jpeg("picked.jpg", 80, 60, Color.RED);
        Bitmap picked = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED);
        EnhanceManager.getInstance().setLastBitmap(picked.copy(Bitmap.Config.ARGB_8888, true));
        EnhanceManager.getInstance().resultBitmap = picked.copy(Bitmap.Config.ARGB_8888, true);
        ImageEditCache.getInstance().setMainBitmap(picked.copy(Bitmap.Config.ARGB_8888, true));
        ImageEditCache.getInstance().setResultBitmap(picked.copy(Bitmap.Config.ARGB_8888, false));
        ImageCache.getInstance().setBitmap(picked.copy(Bitmap.Config.ARGB_8888, true));
        EnhanceSession.getInstance().cachedBitmap = picked;
        Intent intent = new Intent().putExtra("fromPlace", "ALBUM").putExtra("photoPath", photo.getPath())
                .putExtra("imagePath", photo.getPath()).putExtra("isModel", false).putExtra("saveMimeType", "jpeg")
                .putExtra("resolution", 80L * 60).putExtra("maxLengthAfterScale", 80).putExtra("albumImageW", 80)
                .putExtra("albumImageH", 60).putExtra("saveMinW", 80);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        long end = System.currentTimeMillis() + 1500;
        AppFlow.await(() -> System.currentTimeMillis() > end);
        return screen;
    }

    /** The store reports a month's purchase to the app's billing listener, as after the purchase page. */
    public static void purchase() {
        VipManager.billingListener.onQueryPurchaseFinished(Collections.singletonList(
                new WxVipItem("enhancefox_vip_month_36f49da03299b520", System.currentTimeMillis() + 3600_000L)));
        VipManager.billingListener.onPurchaseSuccess("enhancefox_vip_month_36f49da03299b520");
        AppFlow.idle();
    }

    /** Taps the server start and confirms the reminder (which takes no quicker tap). */
    public static void startServer(Activity screen) throws InterruptedException {
        screen.findViewById(R.id.tv_server_start).performClick();
        AppFlow.idle();
        Thread.sleep(510);
        ((FriendlyReminderDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
    }

    /** Taps save, then the offered ad (an unpaid user's way to save); the dialog shown after. */
    public static Dialog saveThroughAd(Activity screen, int saveId) {
        screen.findViewById(saveId).performClick();
        if (WatchAdHelper.watchAdView.getParent() != screen.getWindow().getDecorView()) {
            throw new AssertionError("no ad offered before the save");
        }
        long end = System.currentTimeMillis() + 700;
        AppFlow.await(() -> System.currentTimeMillis() > end);
        WatchAdHelper.watchAdView.findViewById(R.id.btn_watch_ad).performClick();
        AppFlow.idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps the home screen's entry; once the album lists its count of photos, picks the one at the
     * position, as a user does; the editor it opens.
     */
    public static <T extends Activity> T pick(MainActivity home, int entry, int count, int position, Class<T> type) {
        home.homeView.findViewById(entry).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        AppFlow.await(() -> album.photoAdapter.getItemCount() == count);
        AppFlow.layOut(album.rvPhotoList).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_photo).performClick();
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        return AppFlow.next(album, type);
    }

    /**
     * Leaves the editor with back, as a user does (it closes), then on the home screen opens
     * History and taps the newest project of the type; the editor it opens.
     */
    public static <T extends Activity> T reopen(Activity editor, MainActivity home, int projectType, Class<T> type) {
        editor.onBackPressed();
        AppFlow.await(editor::isFinishing);
        Instrumentation closer = InstrumentationRegistry.getInstrumentation(); // closes it as Android does
        closer.callActivityOnPause(editor);
        closer.callActivityOnStop(editor);
        closer.callActivityOnDestroy(editor);
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        RecyclerView list = AppFlow.layOut(home.historyController.itemBindings
                .get(home.historyController.groupTypes.indexOf(projectType)).recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_thumbnail).performClick();
        AppFlow.idle();
        return AppFlow.next(home, type);
    }
}
