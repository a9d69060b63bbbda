/*
 * Drives the album's before/after compare screen end to end. An album is put in the shared session
 * and the album viewer is opened on its second photo. The edit cache is filled with a 40x30 result
 * and mask, and only then is the gallery launched. The test checks the two pages and the headline,
 * saves through the ad, and hands the returned intent to the still-open viewer. It checks the
 * edited file's width, then reopens the gallery with no mask. Each open() sees whatever the cache
 * holds at that moment, so every cache change comes before its open().
 */
package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.fragment.GalleryFragment;
import com.velnoza.enhancefox.util.ImageEditCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.billing.AlbumSession;

/** The album's compare gallery after an adjust edit: it pages between before and after, and saving puts the result into the open album viewer's photo. */
@RunWith(RobolectricTestRunner.class)
public class AlbumGalleryJobTest {

    /**
     * Builds the gallery from the intent and runs it through setup(). AppFlow.idle() then drains
     * pending work, so the pager and its page fragments exist before the caller asserts on them.
     */
    private static AlbumGalleryActivity open() {
        // as the album adjust screen opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumGalleryActivity.class)
                .putExtra("saveMimeType", "jpeg").putExtra("userSelectMode", 0).putExtra("projectType", 6);
        AlbumGalleryActivity gallery = Robolectric.buildActivity(AlbumGalleryActivity.class, intent).setup().get();
        AppFlow.idle();
        return gallery;
    }

    @Test
    public void pagesBeforeAndAfterAndSavesIntoTheViewersPhoto() throws Exception {
        AppFlow.startPastSplash();
        // The session project must be set before the viewer is built, because the viewer's
        // selectPos 1 indexes into this album's photos.
        AlbumSession.getInstance().project = AlbumCodeShareTest.album(51L, "Edit");
        // The viewer is kept as a controller rather than an activity, so the gallery's return
        // intent can later be delivered to it through newIntent.
        ActivityController<AlbumShowActivity> viewer = Robolectric.buildActivity(AlbumShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumShowActivity.class).putExtra("selectPos", 1)).setup();
        // The result bitmap is 40 pixels wide, which is the width the viewer's saved edit file is
        // checked against further down.
        ImageEditCache.getInstance().setResultBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        ImageEditCache.getInstance().maskBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        AlbumGalleryActivity gallery = open();
        // Page 0 is the before image and page 1 the after image, and the gallery starts on the
        // after page.
        assertEquals(2, gallery.pagerAdapter.getItemCount());
        assertEquals(1, gallery.viewPager.getCurrentItem());
        assertEquals(gallery.getString(R.string.after), gallery.tvHeadline.getText().toString());
        // FragmentStateAdapter tags each page fragment with "f" followed by its item id, so "f1"
        // is the second (after) page, numbered 2/2.
        GalleryFragment page = (GalleryFragment) gallery.getSupportFragmentManager().findFragmentByTag("f1");
        assertEquals("2/2", ((TextView) page.rootView.findViewById(R.id.tv_page_number)).getText().toString());

        // Without a smooth scroll the page changes at once, so the headline and the hidden Save
        // button can be checked with no idle.
        gallery.viewPager.setCurrentItem(0, false);
        assertEquals(gallery.getString(R.string.before), gallery.tvHeadline.getText().toString());
        assertEquals(View.INVISIBLE, gallery.btSave.getVisibility());
        gallery.viewPager.setCurrentItem(1, false);

        EditPhotos.saveThroughAd(gallery, R.id.tv_save);
        // The gallery starts the viewer only after the ad step, so the test waits until an intent
        // has been recorded instead of reading it at once.
        AppFlow.await(() -> shadowOf(gallery).peekNextStartedActivity() != null);
        Intent back = shadowOf(gallery).getNextStartedActivity();
        assertEquals(AlbumShowActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("isFromAlbumGallery", false));
        // the open viewer takes it (one instance in its task), and the edited photo takes the result
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                gallery.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // The started intent is only recorded, not launched. It is delivered by hand to the open
        // viewer, as a singleTask launch hands it to the existing instance.
        viewer.newIntent(back);
        // isChange on photo 1, the one the viewer was opened on, becomes true once the result is
        // written. Its edit file then decodes to the cached 40-pixel width.
        AppFlow.await(() -> viewer.get().photos.get(1).isChange);
        assertEquals(40, BitmapFactory.decodeFile(viewer.get().photos.get(1).editPath).getWidth());
        // a tap on the photo leaves the gallery
        page.rootView.performClick();
        assertTrue(gallery.isFinishing());

        // an edit that left no result has nothing to compare: the gallery closes
        ImageEditCache.getInstance().maskBitmap = null;
        // The result bitmap is still cached here, so the null mask alone is what makes this new
        // gallery finish right away.
        assertTrue(open().isFinishing());
    }
}
