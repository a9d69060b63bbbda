/*
 * Opens the album portrait screen through the shared EditPhotos helper on a picked photo and
 * checks that it stays open. Save then goes through the offered ad, and the dialog this returns
 * must be a SaveLoadingDialog that is showing.
 */
package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog4.SaveLoadingDialog;

/** The album portrait (selfie) screen as the album opens it on a picked photo. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSLEditTest {

    @Test
    public void opensThePickedPhotoAndSavesAfterTheOfferedAd() throws Exception {
        AlbumSLEditActivity screen = EditPhotos.open(AlbumSLEditActivity.class);
        assertFalse(screen.isFinishing());
        Dialog saving = EditPhotos.saveThroughAd(screen, R.id.tv_save);
        assertTrue(saving instanceof SaveLoadingDialog && saving.isShowing());
    }
}
