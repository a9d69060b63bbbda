/*
 * Builds the colorize screen directly from the extras that the album passes, after setting the
 * test server up and seeding the enhance manager with a blank result and a red picked bitmap. The
 * red photo makes the screen show its colour tip. An unpaid save then opens the purchase page,
 * tagged as a server trial save.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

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

import app.enhance.EnhanceManager;

/** The colorize screen as the album opens it (mode 1) on a picked photo. */
@RunWith(RobolectricTestRunner.class)
public class ColorizeEditTest {

    @Test
    public void colorizesThePhotoAndSendsAnUnpaidSaveToThePurchasePage() throws Exception {
        // The test server is set up before the screen is built.
        EditPhotos.server();
        File photo = EditPhotos.jpeg("colorize.jpg", 80, 60, Color.RED);
        // The blank result has the photo's own size, 80 by 60.
        EnhanceManager.getInstance().resultBitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        Bitmap picked = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        picked.eraseColor(Color.RED); // a colour photo: the screen tells that AI adds the colours
        EnhanceManager.getInstance().setLastBitmap(picked);
        // The resolution extra carries the pixel count, 80 * 60 = 4800.
        Intent intent = new Intent().putExtra("fromPlace", "ALBUM").putExtra("photoPath", photo.getPath())
                .putExtra("isModel", false).putExtra("saveMimeType", "jpeg").putExtra("resolution", 80L * 60);
        ColorizeEditActivity edit = Robolectric.buildActivity(ColorizeEditActivity.class, intent).setup().get();
        // The tip toast comes asynchronously, so the test waits for any toast and then checks its
        // text.
        AppFlow.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.colorize_color_tip), ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.iv_save).performClick();
        AppFlow.idle(); // lets ButterKnife take taps again
        // With no purchase made, the save is expected to lead to PurchaseBActivity rather than to
        // the share page.
        Intent purchase = shadowOf(edit).getNextStartedActivity();
        assertEquals(PurchaseBActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("ServerTrialSave2", purchase.getStringExtra("isFrom"));
    }
}
