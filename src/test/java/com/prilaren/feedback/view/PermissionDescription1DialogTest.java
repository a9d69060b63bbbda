/*
 * Drives the refund form's add button with storage permission first missing, then granted. Without
 * it the description dialog appears under its tag, and a denied result removes it without opening
 * a picker; with it the click goes straight to a pick intent, whose result adds one copied picture
 * and one card. The second test recreates the form while the dialog shows and checks the new
 * instance has none.
 */
package com.prilaren.feedback.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.prilaren.feedback.RefundFormActivity;
import com.prilaren.feedback.SupportStandIn;
import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.util.BitmapUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The refund form's add button asks for the storage behind a dialog that says what it is for, then picks a picture. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDescription1DialogTest extends SupportStandIn {
    @Test
    public void storageRequestShowsItsDescriptionThenThePickedPictureIsAdded() {
        SplashActivity splash = AppFlow.start();
        RefundFormActivity form = Robolectric.buildActivity(RefundFormActivity.class,
                new Intent(splash, RefundFormActivity.class)).setup().get();
        // Storage is not granted yet, so the click shows the description dialog instead of the
        // picker.
        form.dealAddButton.performClick();
        AppFlow.idle();
        PermissionDescription1Dialog dialog = (PermissionDescription1Dialog) form.getSupportFragmentManager()
                .findFragmentByTag("PermissionDescription1Dialog");
        assertEquals("存储权限使用说明", dialog.titleView.getText().toString());

        // denied: the description goes and no picker opens
        form.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{-1});
        AppFlow.idle();
        assertNull(form.getSupportFragmentManager().findFragmentByTag("PermissionDescription1Dialog"));
        // Drains every activity started for a result, so a pick intent anywhere in the queue fails
        // the test.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(form).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(Intent.ACTION_PICK, started.intent.getAction());
        }

        // Once the permission is granted, the next click skips the dialog and starts the pick
        // intent.
        shadowOf(splash.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        form.dealAddButton.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(splash.getCacheDir(), "charge.png");
        BitmapUtil.saveBitmap(Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888), picture.getPath(), 100, "png");
        // The picker's result carries a file Uri to the saved PNG.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppFlow.idle();
        assertEquals(1, form.dealImages.size());
        String copy = form.dealImages.values().iterator().next();
        // The stored path is a copy; equal length shows the whole file was copied.
        assertEquals(picture.length(), new File(copy).length());
        assertTrue(form.dealImageLayout.getChildAt(0) instanceof RefundImgCardView);
    }

    @Test
    public void theDescriptionShowingAtARotationClosesWithTheOldScreen() {
        SplashActivity splash = AppFlow.start();
        ActivityController<RefundFormActivity> form = Robolectric.buildActivity(RefundFormActivity.class,
                new Intent(splash, RefundFormActivity.class)).setup();
        form.get().dealAddButton.performClick();
        AppFlow.idle();
        // as on a rotation: the new screen has no request that could close the dialog
        form.recreate();
        AppFlow.idle();
        assertNull(form.get().getSupportFragmentManager().findFragmentByTag("PermissionDescription1Dialog"));
    }
}
