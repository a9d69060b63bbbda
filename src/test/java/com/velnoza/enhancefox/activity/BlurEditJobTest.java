package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.widget.SeekBar;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BlurManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

import app.gl4.GlFilter;

@RunWith(RobolectricTestRunner.class)
public class BlurEditJobTest {

    @Test
    public void intensityDragRunsTheBlurPassesIntoTheShownTexture() throws Exception {
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add_blur, AdjustEditJobTest.photo("blur.png", Color.rgb(40, 160, 90)));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        BlurActivity blur = AppFlow.next(album, BlurActivity.class);

        // the views' surfaces arrive (Robolectric's GL keeps no pixels): the GL thread builds the chain
        blur.surfaceView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 470);
        blur.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(2), 320, 470);
        AppFlow.await(() -> blur.isReady);
        for (GlFilter pass : new GlFilter[]{blur.blurFilter, blur.smoothFilter, blur.roundMaskFilter, blur.lineMaskFilter}) {
            assertNotEquals(0, pass.program);
        }

        // the user drags the intensity bar: the value goes to the project and the passes run again
        SeekBar bar = blur.intensitySeekBar;
        blur.normalTexture = blur.pressedTexture;
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 70, true);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(70, blur.project.projectBlur.getIntensity());
        AtomicBoolean drawn = new AtomicBoolean();
        blur.surfaceView.renderHandler.post(() -> drawn.set(true));
        AppFlow.await(drawn::get);
        assertEquals(blur.tempBufferA.getAttachedTexture(), blur.normalTexture);
        assertNotEquals(blur.pressedTexture, blur.normalTexture);

        // a single back press only warns: leaving takes a second one within 2 s
        blur.onBackPressed();
        assertEquals(blur.getString(R.string.double_press), ShadowToast.getTextOfLatestToast());
        assertFalse(blur.isFinishing());

        // saved after the offered ad: the blurred frame is read back and handed to the share page
        EditPhotos.saveThroughAd(blur, R.id.iv_save);
        AppFlow.await(() -> shadowOf(blur).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), shadowOf(blur).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "ar")
    public void inArabicTheRadialBlursCentreMarkSitsOnThePhotosMiddle() throws Exception {
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add_blur, AdjustEditJobTest.photo("blur.png", Color.rgb(40, 160, 90)));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        BlurActivity blur = AppFlow.next(album, BlurActivity.class);
        blur.surfaceView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 470);
        blur.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(2), 320, 470);
        AppFlow.await(() -> blur.isReady);
        blur.findViewById(R.id.bt_radius).performClick();
        AppFlow.idle();
        // the photo, narrower than the screen, is centred between grey bars; the mark is on its middle
        int[] mark = new int[2], photo = new int[2];
        blur.ivCenter.getLocationInWindow(mark);
        blur.container.getLocationInWindow(photo);
        assertEquals(photo[0] + blur.container.getWidth() / 2F, mark[0] + blur.ivCenter.getWidth() / 2F, 2);
    }

    @Test
    public void aNewPhotoIsNotSavedWithTheBlurLayersOfThePhotoBefore() throws Exception {
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add_blur, AdjustEditJobTest.photo("blur.png", Color.rgb(40, 160, 90)));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        BlurActivity first = AppFlow.next(album, BlurActivity.class);
        first.surfaceView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 470);
        first.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(2), 320, 470);
        AppFlow.await(() -> first.isReady);
        // leaving the plain blur for the radial one renders the plain layer into the shared cache
        first.findViewById(R.id.bt_radius).performClick();
        AppFlow.await(() -> BlurManager.getInstance().cachedBitmap1 != null);

        // a second photo is picked: its new project is saved without any blur layer
        album.openEditorForPhoto(new Photo(AdjustEditJobTest.photo("other.png", Color.rgb(200, 60, 60)).getPath(), false, false));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        BlurActivity second = AppFlow.next(album, BlurActivity.class);
        second.surfaceView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(3), 320, 470);
        second.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(4), 320, 470);
        AppFlow.await(() -> second.isReady);
        assertNull(second.project.projectBlur.normalPath);
    }
}
