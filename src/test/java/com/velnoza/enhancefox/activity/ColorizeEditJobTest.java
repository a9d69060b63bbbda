package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.filter.VibrancePubFilter;
import com.velnoza.enhancefox.util.ImageEnhancer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import app.dialog4.FriendlyReminderDialog;
import app.enhance.EnhanceManager;

/** From the home screen's colorize entry: a picked photo is colorized on the server, then saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class ColorizeEditJobTest {

    @Test
    public void pickedPhotoIsColorizedOnTheServerSavedAndShared() throws Exception {
        EditPhotos.server();
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add_colorize, EditPhotos.jpeg("grey.jpg", 80, 60, Color.GRAY));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        ColorizeEditActivity editor = AppFlow.next(album, ColorizeEditActivity.class);
        AppFlow.await(() -> EnhanceManager.getInstance().getBlankBitmap() != null);
        assertEquals(2, editor.mode);
        assertFalse(editor.enhanceFinishAnimation.isShown()); // the Done card shows only after a result

        editor.findViewById(R.id.tv_server_start).performClick();
        AppFlow.idle();
        Thread.sleep(510); // the reminder takes no quicker tap
        ((FriendlyReminderDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // the server's answer is downloaded into the project and applied
        AppFlow.await(() -> editor.project.enhanceServerTask != null && editor.project.enhanceServerTask.state == 11);
        assertTrue(editor.project.enhanceServerTask.hasLocalResult());
        assertTrue(editor.project.useServerTrial);

        long end = System.currentTimeMillis() + 2000; // the finish animation
        AppFlow.await(() -> System.currentTimeMillis() > end);
        // the shown result is filtered with the fresh sliders' middles: no filter changes it
        for (GPUImageFilter filter : new GPUImageFilter[]{editor.exposureFilter, editor.contrastFilter, editor.ambianceFilter,
                editor.whiteBalanceFilter, editor.vibranceFilter, editor.saturationFilter}) {
            assertTrue(filter.getClass().getSimpleName(), filter.isDefaultValue());
        }
        // Customize, Vibrance: the ruler's 72 reaches the save's group, between white balance and saturation
        editor.findViewById(R.id.rl_customize).performClick();
        editor.paramDialog.btVibrance.performClick();
        editor.paramDialog.ruler.rulerView.selectedListener.onMessage2("72");
        assertFalse(editor.vibranceFilter.isDefaultValue());
        long tapped = System.currentTimeMillis() + 200; // the editor's buttons take no quicker tap
        AppFlow.await(() -> System.currentTimeMillis() > tapped);
        EditPhotos.saveThroughAd(editor, R.id.iv_save);
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        List<GPUImageFilter> saved = ReflectionHelpers.getField(ImageEnhancer.colorizeGpu.filter, "filters");
        GPUImageFilter vibrance = saved.get(4);
        assertEquals(VibrancePubFilter.class, vibrance.getClass());
        assertEquals(72, (int) ReflectionHelpers.getField(vibrance, "progress"));
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(1, share.getIntExtra("projectType", 0));
    }
}
