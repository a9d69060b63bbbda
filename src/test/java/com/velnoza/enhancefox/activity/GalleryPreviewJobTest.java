package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.EnhanceSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The result gallery that an edit opens: it pages between the photo before and after the edit, and saves the after one. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPreviewJobTest {

    private static GalleryActivity open() {
        // as the selfie editor opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("saveMimeType", "jpeg").putExtra("projectType", 4).putExtra("faceCount", 1);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        AppFlow.idle();
        return gallery;
    }

    @Test
    public void pagesBeforeAndAfterSavesAndClosesWithoutAResult() throws Exception {
        EnhanceSession.getInstance().cachedBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        EnhanceSession.getInstance().cachedResultBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        GalleryActivity gallery = open();
        assertEquals(2, gallery.viewPager.getAdapter().getItemCount());
        assertEquals(gallery.getString(R.string.before), gallery.pageTitles.get(0));
        assertEquals(gallery.getString(R.string.after), gallery.pageTitles.get(1));
        assertEquals(1, gallery.viewPager.getCurrentItem());

        // the after page is saved into the device's photos, then shared
        EditPhotos.saveThroughAd(gallery, R.id.iv_save);
        AppFlow.await(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(gallery.getContentResolver()).getInsertStatements().get(0).getUri());
        Intent share = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(4, share.getIntExtra("projectType", 0));

        // an edit that made no result leaves nothing to compare: the gallery closes
        EnhanceSession.getInstance().cachedResultBitmap = null;
        assertTrue(open().isFinishing());
        EnhanceSession.getInstance().cachedBitmap = null;
    }
}
