package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;


import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.CollageFinishActivity;
import com.velnoza.enhancefox.cn.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Two photos scanned into a new album, selected through its Edit menu and made into a collage: the finish screen shows it, with nothing left over the album. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCollageJobTest {

    @Test
    public void twoSelectedPhotosMakeACollage() {
        AlbumDetailActivity detail = AlbumCreateTest.importedAlbum(1);

        detail.binding.tvEdit.performClick();
        detail.binding.btnSelectAll.performClick();
        detail.findViewById(R.id.bt_split).performClick();
        CollageFinishActivity finish = Robolectric.buildActivity(CollageFinishActivity.class,
                AlbumCodeShareTest.awaitStarted(detail, CollageFinishActivity.class)).setup().get();
        AppFlow.idle();
        // the waiting dialog is gone from the album
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(finish.isFinishing()); // the collage was written and read back
        // nothing saved yet, and no popup over the result
        assertEquals(View.GONE, finish.binding.savedTip.getVisibility());
        assertEquals(View.GONE, finish.binding.popupLayer.getVisibility());
    }
}
