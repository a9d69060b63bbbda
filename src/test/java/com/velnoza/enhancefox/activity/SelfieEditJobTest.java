package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.EnhanceSession;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** From the home screen's selfie entry, the album's demo portrait opens in the selfie editor and is saved for sharing. */
@RunWith(RobolectricTestRunner.class)
public class SelfieEditJobTest {

    @Test
    public void theSetUpViewDrawsThePhotoThroughItsBeautyFilters() throws Exception {
        SelfieActivity screen = EditPhotos.open(SelfieActivity.class);
        AppFlow.await(() -> screen.textureView.renderHandler != null);
        screen.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 470);
        AppFlow.await(() -> screen.textureView.released);
        // past its first run: each redraw applies the face's beauty values
        assertFalse(screen.textureView.firstRun);
    }

    @Test
    public void savesTheDemoPortraitAfterTheOfferedAdAndOpensSharing() throws Exception {
        File photo = AdjustEditJobTest.photo("demo_selfie.png", Color.rgb(220, 170, 140));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(R.id.bt_add_selfie).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        album.openEditorForPhoto(new Photo(photo.getPath(), true, false));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        SelfieActivity screen = AppFlow.next(album, SelfieActivity.class);
        // the view's surface arrives as on a device (after its render thread is up); the photo is drawn and its faces looked for
        AppFlow.await(() -> screen.textureView.renderHandler != null);
        screen.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 470);
        AppFlow.await(() -> screen.textureView.renderFilter != null); // its render thread has set the surface up
        screen.onWindowFocusChanged(true);
        AppFlow.await(() -> screen.textureView.lastId != -1 && screen.faceLoading.getVisibility() == View.GONE);
        assertTrue(screen.noFaceDetected); // a plain photo: no face, which unlocks the crop
        assertEquals(View.GONE, screen.enhanceFinishAnimation.getVisibility()); // its "Done" card waits for a result
        long settled = System.currentTimeMillis() + 1500; // its start-up work ends (taps sooner count as double taps)
        AppFlow.await(() -> System.currentTimeMillis() > settled);

        EditPhotos.saveThroughAd(screen, R.id.iv_save);
        AppFlow.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.saved);
        assertEquals(320, EnhanceSession.getInstance().cachedResultBitmap.getWidth());
    }
}
