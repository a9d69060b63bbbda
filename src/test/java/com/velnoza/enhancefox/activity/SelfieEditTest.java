package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;


import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog4.SaveLoadingDialog;

/** The selfie screen as the album opens it on a picked photo. */
@RunWith(RobolectricTestRunner.class)
public class SelfieEditTest {

    @Test
    public void opensThePickedPhotoAndSavesAfterTheOfferedAd() throws Exception {
        SelfieActivity screen = EditPhotos.open(SelfieActivity.class);
        assertFalse(screen.isFinishing());
        Dialog saving = EditPhotos.saveThroughAd(screen, R.id.iv_save);
        assertTrue(saving instanceof SaveLoadingDialog && saving.isShowing());
    }
}
