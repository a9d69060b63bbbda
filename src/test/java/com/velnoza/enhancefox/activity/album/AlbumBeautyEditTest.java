package com.velnoza.enhancefox.activity.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.BitmapUtil;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSurfaceView;

/** The album's selfie button: the beauty screen edits an album's photo and its save replaces the album's photo. */
@RunWith(RobolectricTestRunner.class)
public class AlbumBeautyEditTest {

    @Test
    public void beautifiesAnAlbumPhotoAndHandsItBackToTheAlbum() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Project album = AlbumCodeShareTest.album(42L, "Faces");
        String before = album.projectAlbum.albumPhotos.get(0).editPath;
        BitmapUtil.saveBitmap(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888), before, 100, "png");
        AlbumShowActivity show = AlbumCodeShareTest.showAlbumPhoto();

        show.binding.btnSelfie.performClick();
        ShadowActivity.IntentForResult request = shadowOf(show).peekNextStartedActivityForResult();
        assertEquals(109, request.requestCode);
        BeautyEditActivity editor = AppFlow.next(show, BeautyEditActivity.class);
        // Robolectric's surface view makes no surface: it is handed one, as Android does
        Surface surface = new Surface(new SurfaceTexture(1));
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }
        };
        editor.renderer.surfaceCreated(holder);
        editor.renderer.surfaceChanged(holder, 0, 40, 30);
        AppFlow.await(() -> editor.paramApplier != null && editor.faceLoading.getVisibility() != View.VISIBLE);
        // opened from the album: its save label shows; no face is found on the plain photo, so the face is asked for by hand
        assertEquals(View.VISIBLE, editor.tvSave.getVisibility());
        assertEquals(View.VISIBLE, editor.rlDetect.getVisibility());

        // the save (after the offered ad) renders the result and hands it back to the album, which stores it
        EditPhotos.saveThroughAd(editor, R.id.bt_save);
        AppFlow.await(editor::isFinishing);
        shadowOf(show).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        AppFlow.await(() -> !before.equals(album.projectAlbum.albumPhotos.get(0).editPath));
        String saved = album.projectAlbum.albumPhotos.get(0).editPath;
        AppFlow.await(() -> BitmapFactory.decodeFile(saved) != null);
        assertEquals(40, BitmapFactory.decodeFile(saved).getWidth());
    }
}
