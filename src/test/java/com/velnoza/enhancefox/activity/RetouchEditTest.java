package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The retouch screen as the album opens it on a picked photo (mode 3). */
@RunWith(RobolectricTestRunner.class)
public class RetouchEditTest {

    @Test
    public void opensThePickedPhotoAndSendsAnUnpaidSaveToThePurchasePage() throws Exception {
        RetouchActivity screen = EditPhotos.open(RetouchActivity.class);
        assertFalse(screen.isFinishing());
        assertEquals(View.INVISIBLE, screen.llSeek.getVisibility()); // the brush sliders wait for a brush tool
        screen.findViewById(R.id.bt_save).performClick();
        AppFlow.idle(); // lets ButterKnife take taps again
        Intent purchase = shadowOf(screen).getNextStartedActivity();
        assertEquals(PurchaseBActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("RetouchActivity", purchase.getStringExtra("isFrom"));
    }
}
