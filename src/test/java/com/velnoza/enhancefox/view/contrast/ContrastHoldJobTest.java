package com.velnoza.enhancefox.view.contrast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The adjust screen's before/after view: in whole-image mode a held finger shows the photo
 * before and letting go the result; in split mode a press leaves the split line where it is.
 */
@RunWith(RobolectricTestRunner.class)
public class ContrastHoldJobTest {

    private static void touch(GlAdjustContrastView view, int action) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 40f, 40f, 0));
    }

    @Test
    public void holdingShowsTheBeforePhotoInWholeImageMode() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(R.id.bt_add_adjust).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        album.openEditorForPhoto(new Photo(EditPhotos.jpeg("gray.jpg", 80, 60, Color.GRAY).getPath(), false, false));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        AdjustEditActivity edit = AppFlow.next(album, AdjustEditActivity.class);
        AppFlow.await(() -> !edit.busy);
        GlAdjustContrastView view = edit.editView;

        // the contrast button first splits the image, then compares it whole
        AppFlow.enableClicks();
        edit.findViewById(R.id.iv_change_contrast).performClick();
        AppFlow.idle();
        assertEquals(1, view.contrastMode);
        edit.concatFilter.setSubLine(0.5f);
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        assertEquals(0.5f, edit.concatFilter.getSubLine(), 0f);

        edit.findViewById(R.id.iv_change_contrast).performClick();
        AppFlow.idle();
        assertEquals(2, view.contrastMode);
        touch(view, MotionEvent.ACTION_DOWN);
        assertEquals(1f, edit.concatFilter.getSubLine(), 0f);
        assertEquals(view.tvBefore.getText(), view.tvCompare.getText());
        touch(view, MotionEvent.ACTION_UP);
        assertEquals(0f, edit.concatFilter.getSubLine(), 0f);
        assertEquals(view.tvAfter.getText(), view.tvCompare.getText());
    }
}
