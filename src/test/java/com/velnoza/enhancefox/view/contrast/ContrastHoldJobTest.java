/*
 * Opens AdjustEditActivity from the home screen's adjust button, through the album, with an 80 x
 * 60 gray JPEG. It waits until busy clears and then sends touches straight to the
 * GlAdjustContrastView. One test pinches and then drags, reading the renderer's vertexCoords to
 * check that the photo follows the finger. The other switches contrastMode with the contrast
 * button and checks the concat filter's sub line and the compare label while a finger is held and
 * after it lifts.
 */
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

    /**
     * One pointer at (40, 40), with down time and event time both now.
     */
    private static void touch(GlAdjustContrastView view, int action) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 40f, 40f, 0));
    }

    /** Fingers at the given x, all at y 40. */
    private static void fingers(GlAdjustContrastView view, int action, float... xs) {
        // Finger i gets pointer id i. For a POINTER_DOWN or POINTER_UP, the caller ORs in the
        // index of the finger that changes.
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xs[i];
            at[i].y = 40f;
        }
        // The pointer count is the number of x values, so one value gives a one-finger event.
        view.onTouchEvent(MotionEvent.obtain(now, now, action, xs.length, props, at, 0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    @Test
    public void aDragOfTheZoomedPhotoFollowsTheFinger() throws Exception {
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
        // ORed into a pointer action, this selects index 1, the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

        // two fingers spread from 50 to 150 px apart: three times the size
        fingers(view, MotionEvent.ACTION_DOWN, 100f);
        // The second finger lands 50 px from the first.
        fingers(view, MotionEvent.ACTION_POINTER_DOWN | second, 100f, 150f);
        // The fingers are now 150 px apart, three times the starting 50.
        fingers(view, MotionEvent.ACTION_MOVE, 50f, 200f);
        // The second finger is lifted first and then the first, which ends the pinch before the
        // drag that follows.
        fingers(view, MotionEvent.ACTION_POINTER_UP | second, 50f, 200f);
        fingers(view, MotionEvent.ACTION_UP, 50f);
        // A copy keeps the values from after the pinch for the comparison below, whatever later
        // happens to the renderer's array.
        float[] zoomed = view.gpuImageView.getGPUImage().renderer.vertexCoords.clone();

        // one finger then moves 10 px and 10 px more: the photo moves 20 px with it
        fingers(view, MotionEvent.ACTION_DOWN, 100f);
        fingers(view, MotionEvent.ACTION_MOVE, 110f);
        fingers(view, MotionEvent.ACTION_MOVE, 120f);
        // The finger moves 20 px in all, and the view's width spans 2 units, so the shift is 20 ×
        // 2 / width = 40 / width. A 400 px wide view, for example, gives 0.1.
        assertEquals(zoomed[0] + 40f / view.getWidth(), view.gpuImageView.getGPUImage().renderer.vertexCoords[0], 1e-4f);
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
        // The first press of the contrast button gives mode 1, the split view.
        edit.findViewById(R.id.iv_change_contrast).performClick();
        AppFlow.idle();
        assertEquals(1, view.contrastMode);
        // The line is set to 0.5, a value that a press in split mode must leave as it is.
        edit.concatFilter.setSubLine(0.5f);
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        assertEquals(0.5f, edit.concatFilter.getSubLine(), 0f);

        edit.findViewById(R.id.iv_change_contrast).performClick();
        AppFlow.idle();
        // A second press switches to mode 2, the whole-image comparison.
        assertEquals(2, view.contrastMode);
        touch(view, MotionEvent.ACTION_DOWN);
        // While held, the sub line is 1 and the label reads as tvBefore.
        assertEquals(1f, edit.concatFilter.getSubLine(), 0f);
        assertEquals(view.tvBefore.getText(), view.tvCompare.getText());
        touch(view, MotionEvent.ACTION_UP);
        // On release the sub line goes to 0 and the label matches tvAfter.
        assertEquals(0f, edit.concatFilter.getSubLine(), 0f);
        assertEquals(view.tvAfter.getText(), view.tvCompare.getText());
    }
}
