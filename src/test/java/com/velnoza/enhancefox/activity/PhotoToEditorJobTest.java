package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** From the home screen's enhance entry, a photo picked in the album opens in the editor with its size. */
@RunWith(RobolectricTestRunner.class)
public class PhotoToEditorJobTest {

    @Test
    public void pickedPhotoOpensInEditor() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        photo = EditPhotos.jpeg("store.jpg", 80, 60, Color.BLUE);
        Robolectric.buildContentProvider(Store.class).create(MediaStore.AUTHORITY);
        MainActivity home = AppFlow.home();
        // the enhance demo (assets demo/demo_enhance_cn.json) first, then the stored photo
        EnhanceEditActivity editor = EditPhotos.pick(home, R.id.bt_add, 2, 1, EnhanceEditActivity.class);
        // on Android Q and later the album hands on the photo's content URI
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1", editor.getIntent().getStringExtra("photoPath"));
        assertEquals(80, editor.getIntent().getIntExtra("albumImageW", 0));
        assertEquals(60, editor.getIntent().getIntExtra("albumImageH", 0));
    }

    static File photo;

    /** The device's media store, holding one photo (the rest as AlbumPickJobTest's). */
    public static class Store extends AlbumPickJobTest.Photos {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data", "date_modified"});
            if (!uri.getPath().contains("/file")) {
                rows.addRow(new Object[]{1, photo.getPath(), 1L});
            }
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
