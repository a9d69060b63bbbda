/*
 * Covers the crop screen as two callers use it. From the retouch screen, a 2:1 crop is saved and
 * its result handed back. The retouch screen then holds the new path and the crop rectangle, and
 * is marked cropped. From the enhance editor, reached through home's add button with a media store
 * provider registered, the saved crop is decoded to check its 80x40 size. It is then handed back
 * until the enhance manager's last bitmap has that size. Each test peeks the start-for-result
 * intent before taking the crop screen, because receiveResult needs that request.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.provider.MediaStore;

import app.enhance.EnhanceManager;

import com.prilaren.utils.FileUtil;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.MediaUtil;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** From the retouch screen and the enhance editor that the home screen opens, the photo is cropped and the crop handed back. */
@RunWith(RobolectricTestRunner.class)
public class CropEditJobTest {

    @Test
    public void cropChosenOnTheCropScreenReplacesTheRetouchedPhoto() throws Exception {
        RetouchActivity retouch = RetouchRemovalJobTest.open();
        retouch.findViewById(R.id.iv_edit_crop).performClick();
        AppFlow.idle();
        // The request is peeked, not taken, so AppFlow.next can still take the same start while
        // the intent stays at hand for the result.
        Intent request = shadowOf(retouch).peekNextStartedActivityForResult().intent;
        CropEditActivity crop = AppFlow.next(retouch, CropEditActivity.class);
        AppFlow.await(() -> crop.bitmap != null);
        crop.findViewById(R.id.iv_ratio_2).performClick();
        long settled = System.currentTimeMillis() + 600; // a tap within 500 ms of the crop button's counts as a double tap
        AppFlow.await(() -> System.currentTimeMillis() > settled);
        crop.findViewById(R.id.iv_save).performClick();
        // The screen finishes once its save is done, so waiting on isFinishing makes the result
        // code and intent ready to read.
        AppFlow.await(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        Intent result = shadowOf(crop).getResultIntent();
        // The crop's own result intent is delivered to the retouch screen as the answer to its
        // request.
        shadowOf(retouch).receiveResult(request, Activity.RESULT_OK, result);
        assertTrue(retouch.isCropped);
        assertEquals(result.getStringExtra("imagePath"), retouch.imagePath);
        assertTrue(new File(retouch.imagePath).length() > 0);
        // The window rectangle sent back becomes the project's cropped rectangle.
        assertEquals(result.getParcelableExtra("ivCropRect"), retouch.project.projectRetouch.croppedRect);
    }

    @Test
    public void cropChosenFromTheEnhanceEditorIsSavedAndLoadedIntoIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        // Deleting the temp folder first keeps files left by an earlier test from mixing in.
        FileUtil.delete(MediaUtil.tempDir); // as on a fresh start (the path is static; an earlier test's folder may be left)
        PhotoToEditorJobTest.photo = EditPhotos.jpeg("store.jpg", 80, 60, Color.BLUE);
        // PhotoToEditorJobTest's static photo and Store provider are reused; registering the
        // provider under the media store authority points media queries at it.
        Robolectric.buildContentProvider(PhotoToEditorJobTest.Store.class).create(MediaStore.AUTHORITY);
        EnhanceEditActivity editor = EditPhotos.pick(AppFlow.home(), R.id.bt_add, 2, 1, EnhanceEditActivity.class);
        // A width of 80 shows the editor has read the picked photo.
        AppFlow.await(() -> editor.albumImageW == 80);
        editor.findViewById(R.id.iv_edit_crop).performClick();
        AppFlow.idle();
        Intent request = shadowOf(editor).peekNextStartedActivityForResult().intent;
        CropEditActivity crop = AppFlow.next(editor, CropEditActivity.class);
        AppFlow.await(() -> crop.bitmap != null);
        crop.findViewById(R.id.iv_ratio_2).performClick();
        long settled = System.currentTimeMillis() + 600;
        AppFlow.await(() -> System.currentTimeMillis() > settled);
        crop.findViewById(R.id.iv_save).performClick();
        AppFlow.await(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        Intent result = shadowOf(crop).getResultIntent();
        // The saved file must hold data, not just have a path.
        assertTrue(new File(result.getStringExtra("imagePath")).length() > 0);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(result.getStringExtra("imagePath"), size);
        assertEquals(80, size.outWidth); // 2:1 of the 80x60 photo
        assertEquals(40, size.outHeight);
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, result);
        // The editor loads the crop asynchronously; the wait ends once the last bitmap is 40 high,
        // and the width stays 80.
        AppFlow.await(() -> EnhanceManager.getInstance().lastBitmap.getHeight() == 40);
        assertEquals(80, EnhanceManager.getInstance().lastBitmap.getWidth());
    }
}
