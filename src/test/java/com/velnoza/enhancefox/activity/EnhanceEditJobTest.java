package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.filter.GPUImageCustomUSMFilter;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.filter.GPUImageOverlayFilter;
import com.velnoza.enhancefox.gpuimage.GPUImage;
import com.velnoza.enhancefox.util.ImageEnhancer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.dialog4.FriendlyReminderDialog;
import app.enhance.EnhanceManager;
import dialog.ServerProcessDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** From the home screen's enhance entry: a picked photo goes to the server, and its answer is saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class EnhanceEditJobTest {

    @Test
    public void pickedPhotoIsEnhancedOnTheServerSavedAndShared() throws Exception {
        EditPhotos.server();
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add, EditPhotos.jpeg("enhance.jpg", 80, 60, Color.GRAY));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        EnhanceEditActivity editor = AppFlow.next(album, EnhanceEditActivity.class);
        // the album's decode is the screen's photo; an unpaid user starts on the server mode
        AppFlow.await(() -> EnhanceManager.getInstance().getBlankBitmap() != null);
        assertEquals(2, editor.currentMode);
        // nothing lies over the photo before a result: the Done card and the progress tip show later
        assertFalse(editor.enhanceFinishAnimation.isShown());
        assertFalse(editor.processTipView.isShown());

        editor.findViewById(R.id.tv_server_start).performClick();
        AppFlow.idle();
        Thread.sleep(510); // the reminder takes no quicker tap
        ((FriendlyReminderDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // uploaded, committed, polled and downloaded into the project, then shown
        AppFlow.await(() -> editor.serverResultReady);
        assertTrue(editor.project.enhanceServerTask.isSucceeded() && editor.project.enhanceServerTask.hasLocalResult());

        AppFlow.idle();
        // the strength slider at 40; the enhance renderer keeps each group it is given
        SeekBar strength = editor.seekAdjust;
        shadowOf(strength).getOnSeekBarChangeListener().onProgressChanged(strength, 40, true);
        List<GPUImageFilter> groups = Collections.synchronizedList(new ArrayList<>());
        ImageEnhancer.enhanceGpu = new GPUImage(BaseApplication.appContext) {
            @Override
            public void setFilter(GPUImageFilter filter) {
                groups.add(filter);
                super.setFilter(filter);
            }
        };
        EditPhotos.saveThroughAd(editor, R.id.iv_save);
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(312, share.getIntExtra("bmIndex", 0)); // the server mode's result
        assertEquals(80, EnhanceManager.getInstance().lastBitmap.getWidth()); // what was saved
        // the save's group (the cover's comes next): clarity after ambiance, then the enhanced
        // picture mixed over the photo before enhancing by the strength
        List<GPUImageFilter> save = ReflectionHelpers.getField(groups.get(0), "filters");
        ImageEnhancer.enhanceGpu = null;
        GPUImageFilter clarity = save.get(4);
        assertEquals(GPUImageCustomUSMFilter.class, clarity.getClass());
        assertEquals(editor.getParamForMode(2).clarityValue, (int) ReflectionHelpers.getField(clarity, "progress"));
        assertEquals(0.2f, (float) ReflectionHelpers.getField(clarity, "blurSize"), 0f);
        GPUImageFilter overlay = save.get(5);
        assertEquals(GPUImageOverlayFilter.class, overlay.getClass());
        assertSame(EnhanceManager.getInstance().getBlankBitmap(), ReflectionHelpers.getField(overlay, "bitmap"));
        assertEquals(0.4f, (float) ReflectionHelpers.getField(overlay, "alpha"), 0f);
    }

    @Test
    public void aNewServerTaskStartsItsProgressFromTheUpload() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // made while the project's earlier task still reads 8 (its result downloaded)
        ServerProcessDialog dialog = new ServerProcessDialog(screen, 8, null);
        dialog.show();
        dialog.updateState(7, 0, 0);
        dialog.startProgress();
        assertEquals(1, dialog.state);
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());
    }
}
