/*
 * Sets up the video screens' tests. album() writes one clip per requested length into the app's
 * files directory, gives Robolectric's metadata retriever a 64×48 frame every 100 ms of each clip,
 * and installs Store under the media store's authority. It then opens home, taps the module and
 * lays out the album's list. pick() goes on from there and taps the first row. Store answers from
 * the static paths and durationsUs arrays that album() fills, so album() must run before the app
 * queries the store. Row i has id 20 + i, and the thumbnail lookup subtracts 20 to get i back.
 */
package com.velnoza.enhancefox.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.os.ParcelFileDescriptor;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import app.dialog4.ViewHelper;
import app.export2.VideoExportTest;

/** Videos that the video screens' tests pick: clips the device's codecs read, listed by its media store. */
public final class PickedVideos {
    /**
     * Empty until album() runs, so Store lists no clips before then; album() keeps both arrays the
     * same length, one entry per clip.
     */
    static String[] paths = {};
    static long[] durationsUs = {};

    private PickedVideos() {
    }

    /** Home, with clips of the given lengths (µs) on the device, newest last; its video module tapped and the first clip picked; returns once the next screen or a hint shows. */
    public static AlbumVideoActivity pick(int moduleId, long... durationsUs) throws Exception {
        AlbumVideoActivity album = album(moduleId, durationsUs);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out; album()
        // lays the list out at 1080×1920 so that row 0 has a holder here.
        album.binding.videoList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_photo).performClick();
        // the pick's check ends in the next screen or in a hint
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null || ShadowDialog.getLatestDialog() instanceof ViewHelper);
        return album;
    }

    /** Home, with the clips on the device, its video module tapped: the album's list laid out. */
    public static AlbumVideoActivity album(int moduleId, long... durationsUs) throws Exception {
        VideoExportTest.codecs();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        // Set before the provider is created and before any query reaches Store.
        PickedVideos.durationsUs = durationsUs;
        paths = new String[durationsUs.length];
        for (int i = 0; i < durationsUs.length; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "clip" + i + ".mp4");
            paths[i] = VideoExportTest.clip(file, durationsUs[i]);
            // Frame times are in microseconds: a 250_000 µs clip gets frames at 0, 100_000 and
            // 200_000. There is always a frame at 0, which the thumbnail lookup reads.
            for (long t = 0; t <= durationsUs[i]; t += 100_000L) {
                ShadowMediaMetadataRetriever.addFrame(paths[i], t, Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888));
            }
        }
        // Registered under MediaStore.AUTHORITY, so the app's media store queries, opens and
        // inserts reach Store.
        Robolectric.buildContentProvider(Store.class).create(MediaStore.AUTHORITY);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(moduleId).performClick();
        AppFlow.idle();
        AlbumVideoActivity album = AppFlow.next(home, AlbumVideoActivity.class);
        // The album fills its adapter after the screen opens, so the test waits until at least one
        // row is there before it lays out the list.
        AppFlow.await(() -> album.mAdapter.getItemCount() > 0);
        RecyclerView list = album.binding.videoList;
        // Measuring and laying out the RecyclerView creates holders for the visible rows, which
        // pick() and the tests then click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return album;
    }

    /** The device's media store: lists the clips and stores saved videos. */
    public static class Store extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns. Each row gives seven values
            // in a fixed order, so a projection with a different number of columns makes addRow
            // throw.
            MatrixCursor videos = new MatrixCursor(projection);
            for (int i = 0; i < paths.length; i++) {
                // The duration is reported in milliseconds: a 3_000_000 µs clip is listed as 3000.
                videos.addRow(new Object[]{20 + i, paths[i], "video/mp4", 64, 48, durationsUs[i] / 1000, 0});
            }
            return videos;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Saved videos go to a cache file named after the row id. insert always returns id
            // 100, so a save writes to "saved100".
            File file = new File(getContext().getCacheDir(), "saved" + ContentUris.parseId(uri));
            // MODE_CREATE is added to the requested mode so that a write can open a file that does
            // not exist yet.
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode) | ParcelFileDescriptor.MODE_CREATE);
        }

        /** A listed clip's thumbnail, as the device's media store makes it: its first frame. */
        @Override
        public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
            int i = (int) ContentUris.parseId(uri) - 20;
            if (!"image/*".equals(mimeTypeFilter) || i < 0 || i >= paths.length) {
                return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(paths[i]);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                throw new FileNotFoundException("no frame in " + paths[i]);
            }
            File thumb = new File(getContext().getCacheDir(), "thumb" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(thumb)) {
                frame.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new FileNotFoundException(e.toString());
            }
            // The descriptor covers the whole PNG, from offset 0 to the file's length.
            return new AssetFileDescriptor(ParcelFileDescriptor.open(thumb, ParcelFileDescriptor.MODE_READ_ONLY), 0, thumb.length());
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert gets the same id, 100, whatever values are given.
            return ContentUris.withAppendedId(uri, 100);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
