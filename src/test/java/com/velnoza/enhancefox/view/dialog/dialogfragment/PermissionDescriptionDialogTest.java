/*
 * Robolectric tests of the camera permission flow behind AlbumDetailActivity's scan button. Each
 * test starts the app with AppFlow.start, puts album 7 named Family into the AlbumSession
 * singleton and builds the album screen from an intent on the splash activity. The first test
 * clicks scan and finds the description dialog by its tag. It then answers the request with a
 * denial, grants the camera on the shadow application and clicks again. The second test recreates
 * the screen while the dialog shows. AppFlow.idle follows each click, answer or recreation, before
 * anything is checked.
 */
package com.velnoza.enhancefox.view.dialog.dialogfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.SplashActivity;
import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.billing.AlbumSession;

/** The album's scan button asks for the camera behind a dialog that says what the camera is for. */
@RunWith(RobolectricTestRunner.class)
public class PermissionDescriptionDialogTest {

    @Test
    public void cameraRequestShowsItsDescriptionUntilAnswered() {
        SplashActivity splash = AppFlow.start();
        Project album = new Project(7);
        album.projectAlbum.name = "Family";
        // The intent carries no extras; the album is put on the session singleton before the
        // screen is built.
        AlbumSession.getInstance().project = album;
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent(splash, AlbumDetailActivity.class)).setup().get();

        detail.findViewById(R.id.bt_scan).performClick();
        AppFlow.idle();
        PermissionDescriptionDialog dialog = (PermissionDescriptionDialog) detail.getSupportFragmentManager()
                .findFragmentByTag("PermissionDescriptionDialog");
        assertNotNull(dialog);
        // The dialog's binding field is read directly, and its second text view holds the camera
        // description text.
        assertEquals("相机权限使用说明", dialog.binding.secondTextView.getText().toString());

        // denied: the description goes, the denial is shown and no scan starts
        detail.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        AppFlow.idle();
        assertNull(detail.getSupportFragmentManager().findFragmentByTag("PermissionDescriptionDialog"));
        // The answer given, -1, is PackageManager.PERMISSION_DENIED. Only ScanPhotoActivity is
        // ruled out, because nextStarted gives the last of any screens started so far.
        assertFalse(ScanPhotoActivity.class.getName().equals(nextStarted(detail)));

        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        detail.findViewById(R.id.bt_scan).performClick();
        AppFlow.idle();
        // The earlier nextStarted call drained the older starts, so this one sees only what the
        // second click started.
        assertEquals(ScanPhotoActivity.class.getName(), nextStarted(detail));
    }

    @Test
    public void descriptionShowingAtARotationClosesWithTheOldScreen() {
        SplashActivity splash = AppFlow.start();
        Project album = new Project(7);
        album.projectAlbum.name = "Family";
        AlbumSession.getInstance().project = album;
        ActivityController<AlbumDetailActivity> screen = Robolectric.buildActivity(AlbumDetailActivity.class,
                new Intent(splash, AlbumDetailActivity.class)).setup();
        screen.get().findViewById(R.id.bt_scan).performClick();
        AppFlow.idle();

        // the new screen has no request that could close it
        AlbumDetailActivity rotated = screen.recreate().get();
        AppFlow.idle();
        assertNull(rotated.getSupportFragmentManager().findFragmentByTag("PermissionDescriptionDialog"));
    }

    /** The last screen started from the album (the permission request itself names none). */
    private static String nextStarted(AlbumDetailActivity from) {
        String last = null;
        // Pops each queued start from the shadow until none is left, so a later call sees only
        // newer starts. An intent with no component keeps the previous name.
        for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
            last = i.getComponent() == null ? last : i.getComponent().getClassName();
        }
        return last;
    }
}
