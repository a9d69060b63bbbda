package com.bumptech.glide.integration.webp.decoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.AlbumPickJobTest;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;

/** An animated WebP in the device's photos: the album's grid and preview show it through the app's WebP decoders in Glide. */
@RunWith(RobolectricTestRunner.class)
public class WebpAlbumShowTest {

    static File webp;

    /** The media store holding the one animated WebP, opened through its content address as the album reads it. */
    public static class WebpPhotos extends AlbumPickJobTest.Photos {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.getPath().contains("/file")) {
                return super.query(uri, projection, selection, args, order);
            }
            MatrixCursor rows = new MatrixCursor(new String[]{"_id", "_data", "date_modified"});
            rows.addRow(new Object[]{1, webp.getPath(), 1L});
            return rows;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) {
            try {
                return ParcelFileDescriptor.open(webp, ParcelFileDescriptor.MODE_READ_ONLY);
            } catch (FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Test
    public void albumGridAndPreviewDecodeTheAnimatedWebp() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        webp = new File(app.getCacheDir(), "moving.webp");
        Files.write(webp.toPath(), WebpDecoderTest.animated());
        shadowOf(app).grantPermissions(PermissionHelper.permissions);
        Robolectric.buildContentProvider(WebpPhotos.class).create(MediaStore.AUTHORITY);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(R.id.bt_add).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        AppFlow.await(() -> album.photoAdapter.getItemCount() == 2); // the enhance demo, then the WebP

        // the grid asks for a bitmap: the animated-WebP bitmap decoder gives the first frame
        View item = layOut(album.rvPhotoList).findViewHolderForAdapterPosition(1).itemView;
        ImageView thumb = frame(item.findViewById(R.id.iv_photo));
        AppFlow.await(() -> thumb.getDrawable() instanceof BitmapDrawable);

        // the preview asks for a drawable: the WebP drawable decoder keeps both frames and the loop count
        item.findViewById(R.id.iv_preview).performClick();
        assertEquals(View.VISIBLE, album.previewView.getVisibility());
        ImageView shown = frame(album.previewView.photoView);
        AppFlow.await(() -> shown.getDrawable() instanceof WebpDrawable);
        WebpDrawable drawable = (WebpDrawable) shown.getDrawable();
        assertEquals(2, drawable.getFrameCount());
        assertEquals(3, drawable.getIntrinsicLoopCount());
        assertTrue(drawable.getIntrinsicWidth() > 0);
    }

    /** Sizes the image view as a drawn frame does, which is when Glide reads the size it asks for. */
    private static ImageView frame(ImageView view) {
        view.layout(0, 0, 360, 360);
        view.getViewTreeObserver().dispatchOnPreDraw();
        return view;
    }

    private static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }
}
