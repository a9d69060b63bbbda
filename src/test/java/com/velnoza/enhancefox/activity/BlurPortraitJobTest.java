package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.view.View;

import com.prilaren.ncnn4j.SegHelper;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.BlurManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The blur screen's portrait mode: its face gate, and the portrait cutout that the segmentation hands it. */
@RunWith(RobolectricTestRunner.class)
public class BlurPortraitJobTest {

    @Test
    public void portraitModeNeedsAFaceThenShowsTheLocalCutoutWhenTheRemoteOneFails() throws Exception {
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add_blur, AdjustEditJobTest.photo("portrait.png", Color.rgb(210, 160, 130)));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        BlurActivity blur = AppFlow.next(album, BlurActivity.class);
        blur.surfaceView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 470);
        blur.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(2), 320, 470);
        AppFlow.await(() -> blur.isReady);

        // the album's face detection (its stand-in finds none) leaves portrait blur closed
        assertEquals(0, blur.faceCount);
        blur.findViewById(R.id.bt_blur).performClick();
        AppFlow.idle();
        assertEquals(blur.getString(R.string.no_portrait_detected), ShadowToast.getTextOfLatestToast());
        assertEquals(0, blur.mode);

        // on a photo with a face: the remote cutout service fails (counted), the local cutout follows 5 s later
        int failures = SegHelper.getInstance().baiduFailureTimes;
        blur.faceCount = 1;
        blur.findViewById(R.id.bt_blur).performClick();
        assertEquals(1, blur.mode);
        AppFlow.await(() -> SegHelper.getInstance().baiduFailureTimes == failures + 1);
        assertEquals(View.INVISIBLE, blur.portraitView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        AppFlow.await(() -> blur.portraitView.getVisibility() == View.VISIBLE);
        assertFalse(blur.getLoadingDialog().isShowing());
        Bitmap cutout = blur.portraitBitmap;
        assertEquals(blur.renderBitmap.getWidth(), cutout.getWidth());
        assertSame(cutout, BlurManager.getInstance().cachedBitmap7);
        // no person in the local mask: the whole cutout is clear
        assertEquals(0, Color.alpha(cutout.getPixel(cutout.getWidth() / 2, cutout.getHeight() / 2)));
    }
}
