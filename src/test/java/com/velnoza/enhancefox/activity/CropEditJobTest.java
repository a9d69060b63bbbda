package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** From the retouch screen that the home screen opens, the photo is cropped and the crop handed back to it. */
@RunWith(RobolectricTestRunner.class)
public class CropEditJobTest {

    @Test
    public void cropChosenOnTheCropScreenReplacesTheRetouchedPhoto() throws Exception {
        RetouchActivity retouch = RetouchRemovalJobTest.open();
        retouch.findViewById(R.id.iv_edit_crop).performClick();
        AppFlow.idle();
        Intent request = shadowOf(retouch).peekNextStartedActivityForResult().intent;
        CropEditActivity crop = AppFlow.next(retouch, CropEditActivity.class);
        AppFlow.await(() -> crop.bitmap != null);
        crop.findViewById(R.id.iv_ratio_2).performClick();
        long settled = System.currentTimeMillis() + 600; // a tap within 500 ms of the crop button's counts as a double tap
        AppFlow.await(() -> System.currentTimeMillis() > settled);
        crop.findViewById(R.id.iv_save).performClick();
        AppFlow.await(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        Intent result = shadowOf(crop).getResultIntent();
        shadowOf(retouch).receiveResult(request, Activity.RESULT_OK, result);
        assertTrue(retouch.isCropped);
        assertEquals(result.getStringExtra("imagePath"), retouch.imagePath);
        assertTrue(new File(retouch.imagePath).length() > 0);
        assertEquals(result.getParcelableExtra("ivCropRect"), retouch.project.projectRetouch.croppedRect);
    }
}
