/*
 * Opens the enhance screen directly with the extras the album sends for a picked photo, then
 * checks two outcomes that depend on the bitmap EnhanceManager holds when the screen starts. With
 * a bitmap, the screen stays open and a save tap puts the ad view on its window. With none, the
 * screen finishes with the error toast. Both tests call setLastBitmap before open(), because the
 * screen reads that bitmap while it is being set up.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.billing.WatchAdHelper;
import app.enhance.EnhanceManager;

/** The enhance screen as the album opens it on a picked photo. */
@RunWith(RobolectricTestRunner.class)
public class EnhanceEditTest {

    /**
     * The resolution extra is the photo's pixel count, 80 × 60 = 4800, matching the JPEG the first
     * test writes. The screen is driven through Robolectric's full setup and then given one second
     * of wall-clock time, since the condition handed to AppFlow.await only turns true once that
     * second has passed.
     */
    private static EnhanceEditActivity open(File photo) {
        // the album's extras for a picked photo (mode 0)
        Intent intent = new Intent().putExtra("fromPlace", "ALBUM").putExtra("photoPath", photo.getPath())
                .putExtra("isModel", false).putExtra("saveMimeType", "jpeg").putExtra("resolution", 80L * 60);
        EnhanceEditActivity edit = Robolectric.buildActivity(EnhanceEditActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 1000;
        AppFlow.await(() -> System.currentTimeMillis() > end);
        return edit;
    }

    @Test
    public void enhancesThePickedPhotoAndOffersTheAdBeforeAnUnpaidSave() throws Exception {
        File photo = EditPhotos.jpeg("enhance.jpg", 80, 60, Color.GRAY);
        Bitmap picked = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        EnhanceManager.getInstance().setLastBitmap(picked); // what the album's decode leaves
        EnhanceEditActivity edit = open(photo);
        assertFalse(edit.isFinishing());
        edit.findViewById(R.id.iv_save).performClick();
        AppFlow.idle(); // lets ButterKnife take taps again
        // An unpaid save does not save at once: the ad view is attached to this screen's decor
        // view, and assertSame checks that parent by identity.
        assertSame(edit.getWindow().getDecorView(), WatchAdHelper.watchAdView.getParent());
    }

    @Test
    public void closesWithAnErrorWhenThePhotoCouldNotBeDecoded() throws Exception {
        // Null is set before open(), so the screen starts with no decoded bitmap to work on.
        EnhanceManager.getInstance().setLastBitmap(null);
        EnhanceEditActivity edit = open(EditPhotos.jpeg("lost.jpg", 8, 8, Color.GRAY));
        assertTrue(edit.isFinishing());
        assertEquals(edit.getString(R.string.error), ShadowToast.getTextOfLatestToast());
    }
}
