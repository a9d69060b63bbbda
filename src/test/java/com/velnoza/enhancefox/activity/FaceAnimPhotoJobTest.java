package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.provider.MediaStore;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.adapter.FaceAnimTemplatesJobTest;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A face animation from home: a template confirmed, then a photo picked in the album, opens the animation editor on both, which looks for the face. */
@RunWith(RobolectricTestRunner.class)
public class FaceAnimPhotoJobTest {

    @Test
    public void pickedPhotoOpensWithTheChosenTemplate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        PhotoToEditorJobTest.photo = EditPhotos.jpeg("store.jpg", 80, 60, Color.BLUE);
        Robolectric.buildContentProvider(PhotoToEditorJobTest.Store.class).create(MediaStore.AUTHORITY);
        MainActivity home = FaceAnimTemplatesJobTest.chooser(AppFlow.home());
        home.chooseAnimDialog.binding.btnConfirm.performClick();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        // the template's demo first, then the stored photo
        AppFlow.await(() -> album.photoAdapter.getItemCount() == 2);
        AppFlow.layOut(album.rvPhotoList).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_photo).performClick();
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        FaceAnimActivity editor = AppFlow.next(album, FaceAnimActivity.class);
        assertEquals("smile", editor.getCurrentTemplate().name);
        assertEquals(album.photoAdapter.photos.get(1).getPath(), editor.imagePath);
        // the face-detector stand-in finds no face: the user is told so, and the photo is shown under
        // the face frame, for the user to place on the face
        AppFlow.await(() -> editor.getString(R.string.no_face_message).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, editor.binding.faceDetectLoadingLayout.layout.getVisibility());
        assertEquals(View.GONE, editor.binding.editBar.container.getVisibility());
        assertEquals(View.GONE, editor.binding.imgFaceAnimLoadingFrameLayout.getVisibility());
    }
}
