/*
 * Walks from the home screen's blur button through the album and BlurActivity to ShareActivity,
 * then taps the colorize tile of the share page's one-more panel. The blur screen's two texture
 * views get their surfaces by calling their listeners directly with new SurfaceTexture objects.
 * The test then waits for isReady and saves through EditPhotos.saveThroughAd. The result is read
 * from the activities the share page started: one read gives the album with its mode and isOneMore
 * extras, and the next gives MainActivity.
 */
package com.velnoza.enhancefox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.SurfaceTexture;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.BlurActivity;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The share page after a blur edit: a tile of its "one more" panel opens that feature's album over the home screen. */
@RunWith(RobolectricTestRunner.class)
public class OneMoreModuleJobTest {

    @Test
    public void aFeatureTileOpensItsAlbum() throws Exception {
        // Grants every permission in PermissionHelper.permissions up front, so the album opens
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(R.id.bt_add_blur).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        // A 320 x 470 green JPEG stands in for the picked photo; the surface sizes below use the
        // same 320 x 470.
        album.openEditorForPhoto(new Photo(EditPhotos.jpeg("blur.jpg", 320, 470, Color.GREEN).getPath(), false, false));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        BlurActivity blur = AppFlow.next(album, BlurActivity.class);
        // Both surface listeners are called by hand, each with its own SurfaceTexture, before the
        // test waits for isReady.
        blur.surfaceView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 470);
        blur.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(2), 320, 470);
        AppFlow.await(() -> blur.isReady);
        EditPhotos.saveThroughAd(blur, R.id.iv_save);
        AppFlow.await(() -> shadowOf(blur).peekNextStartedActivity() != null);
        ShareActivity share = AppFlow.next(blur, ShareActivity.class);

        AppFlow.enableClicks();
        share.panelOneMore.findViewById(R.id.rl_colorize_module).performClick();
        AppFlow.idle();
        // the album (colorize is 1) on top of a new home screen
        Intent next = shadowOf(share).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("mode", -1));
        // The default of false makes a missing extra fail, not pass.
        assertTrue(next.getBooleanExtra("isOneMore", false));
        // A second read of the started activities gives the home screen, so the tap started two
        // activities.
        assertEquals(MainActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
