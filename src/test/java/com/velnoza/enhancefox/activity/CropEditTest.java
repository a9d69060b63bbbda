/*
 * Starts the crop screen straight from an intent shaped like an edit screen's, picks the 2:1 ratio
 * and saves it. It then checks the handed-back result: a non-empty file, a window rectangle close
 * to 2:1, and a crop rectangle serialized as a GeometryUtil.FloatRect.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.GeometryUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The crop screen as the edit screens open it: a ratio is picked and the crop is saved and handed back. */
@RunWith(RobolectricTestRunner.class)
public class CropEditTest {

    @Test
    public void cropsToTheChosenRatioAndHandsBackTheSavedFile() throws Exception {
        File photo = EditPhotos.jpeg("crop.jpg", 80, 60, Color.BLUE);
        // as EnhanceEditActivity's crop button builds it
        Intent intent = new Intent().putExtra("mode", 0).putExtra("imagePath", photo.getPath())
                .putExtra("imageWidth", 80).putExtra("imageHeight", 60);
        CropEditActivity crop = Robolectric.buildActivity(CropEditActivity.class, intent).setup().get();
        // The bitmap loads after setup, so the test waits for it before tapping a ratio.
        AppFlow.await(() -> crop.bitmap != null);
        crop.findViewById(R.id.iv_ratio_2).performClick();
        // The 2:1 button sets ratio mode 2 and locks the aspect ratio.
        assertEquals(2, crop.ratioMode);
        assertTrue(crop.fixedAspectRatio);
        crop.findViewById(R.id.iv_save).performClick();
        AppFlow.await(crop::isFinishing);
        Intent result = shadowOf(crop).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(new File(result.getStringExtra("imagePath")).length() > 0);
        RectF window = result.getParcelableExtra("ivCropRect");
        // Width over height must be 2 within 0.05: a window of 80 by 40 passes, while 80 by 60
        // (1.33) fails.
        assertEquals(2f, window.width() / window.height(), 0.05f);
        assertTrue(result.getSerializableExtra("cropRect") instanceof GeometryUtil.FloatRect);
    }
}
