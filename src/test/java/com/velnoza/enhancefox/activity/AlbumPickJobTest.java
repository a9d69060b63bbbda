package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;


import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.adapter.VideoListAdapter;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Picking a photo: the album lists the device's photos by folder, and a tap picks one. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPickJobTest {

    @Test
    public void albumListsStoredPhotosAndPicksOne() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionHelper.permissions);
        Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(R.id.bt_add).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        AppFlow.await(() -> album.albumFolders.size() == 3);
        assertEquals(3, album.photoAdapter.getItemCount()); // the enhance demo and the two photos
        assertEquals(3, album.folderAdapter.getItemCount());

        // a folder's row shows only that folder's photos
        AppFlow.layOut(album.rvAlbumList).findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(album.albumFolders.get(2).getAlbumName(), album.tvFolder.getText().toString());
        assertEquals(2, album.photoAdapter.getItemCount()); // the demo, then the folder's photo

        AppFlow.layOut(album.rvPhotoList).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        // the pick reached the album's handler: touches are held while the photo is prepared
        assertTrue(album.isTouchBlocked);
        assertEquals(View.VISIBLE, album.loadingView.getVisibility());
    }

    @Test
    public void backTwiceClosesThePicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(R.id.bt_add).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        album.onBackPressed(); // closes the tips shown on a first visit
        AppFlow.idle();
        album.onBackPressed();
        assertTrue(album.isFinishing());
    }

    @Test
    public void videoAlbumListsSupportedVideosByFolder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Robolectric.buildContentProvider(Photos.class).create(MediaStore.AUTHORITY);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(R.id.rl_frame_rate_module).performClick();
        AppFlow.idle();
        AlbumVideoActivity album = AppFlow.next(home, AlbumVideoActivity.class);
        AppFlow.await(() -> album.mFolderAdapter.getItemCount() == 3);
        assertEquals(2, album.mAdapter.getItemCount());
        // newest first, its length shown as minutes:seconds (the minutes follow the zone's offset, as the app formats a date)
        VideoListAdapter.ViewHolder first = (VideoListAdapter.ViewHolder)
                AppFlow.layOut(album.binding.videoList).findViewHolderForAdapterPosition(0);
        assertTrue(first.durationText.getText().toString().matches("\\d\\d:03"));
    }

    /** The device's media store: photos and videos in two folders each, and one row of each that the album skips. */
    public static class Photos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().contains("/file")) {
                MatrixCursor videos = new MatrixCursor(projection);
                videos.addRow(new Object[]{11, "/sdcard/DCIM/Camera/v.mp4", "video/mp4", 64, 48, 2000, 0});
                videos.addRow(new Object[]{12, "/sdcard/Movies/w.mov", "video/quicktime", 64, 48, 3000, 0});
                videos.addRow(new Object[]{13, "/sdcard/Movies/x.mkv", "video/x-matroska", 64, 48, 3000, 0}); // skipped: type not offered
                return videos;
            }
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data", "date_modified"});
            rows.addRow(new Object[]{1, "/sdcard/DCIM/Camera/a.jpg", 1L});
            rows.addRow(new Object[]{2, "/sdcard/Pictures/b.jpg", 2L});
            rows.addRow(new Object[]{3, null, 3L}); // skipped: no file path
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                File file = new File(getContext().getCacheDir(), uri.getLastPathSegment() + ".jpg");
                if (mode.contains("w")) { // a saved photo's row
                    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
                }
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                ParcelFileDescriptor photo = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                // legacy graphics reads a descriptor's image once and closes it; a second decode (bounds, then pixels) takes this size
                ShadowBitmapFactory.provideWidthAndHeightHints(photo.getFileDescriptor(), 64, 48);
                return photo;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, "9");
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
