package com.velnoza.enhancefox.view.contrast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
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
 * The colorize screen's before/after view, on the album's demo photo once colorized: held in
 * whole-image mode it shows the photo before; two fingers zoom it (five times at most) and one
 * finger then moves it, never past the frame's edge.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorizeContrastJobTest {

    /** A touch event of the given fingers at (x, y) pairs; a pointer action is for the second finger. */
    private static void touch(GlEhContrastView view, int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, action, n, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0));
    }

    @Test
    public void holdShowsTheBeforePhotoAndPinchZoomsWithinTheFrame() throws Exception {
        EditPhotos.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(R.id.bt_add_colorize).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        album.openEditorForPhoto(new Photo(EditPhotos.jpeg("gray.jpg", 80, 60, Color.GRAY).getPath(), true, false));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        ColorizeEditActivity edit = AppFlow.next(album, ColorizeEditActivity.class);
        AppFlow.enableClicks();
        edit.findViewById(R.id.tv_start).performClick();
        GlEhContrastView view = edit.editView;
        AppFlow.await(() -> view.resultBitmap != null);
        edit.findViewById(R.id.iv_change_contrast).performClick();
        AppFlow.idle();
        assertEquals(2, view.contrastMode);

        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        assertEquals(1f, edit.concatFilter.getSubLine(), 0f);
        assertEquals(view.tvBefore.getText(), view.tvCompare.getText());
        // a second finger twice as far away doubles the photo; ten times as far stops at five
        touch(view, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 150, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100, 100, 200, 100);
        float[] zoomed = view.gpuImageView.getGPUImage().renderer.vertexCoords;
        assertEquals(4f, zoomed[6] - zoomed[0], 1e-4f);
        assertEquals(view.tvAfter.getText(), view.tvCompare.getText());
        touch(view, MotionEvent.ACTION_MOVE, 100, 100, 600, 100);
        zoomed = view.gpuImageView.getGPUImage().renderer.vertexCoords;
        assertEquals(10f, zoomed[6] - zoomed[0], 1e-4f);
        assertTrue(zoomed[0] <= -1f && zoomed[6] >= 1f);
        touch(view, MotionEvent.ACTION_UP, 100, 100);
        assertEquals(0f, edit.concatFilter.getSubLine(), 0f);

        // one finger moves the zoomed photo (2 units a view width), up to its edge
        float left = zoomed[0];
        touch(view, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, MotionEvent.ACTION_MOVE, 100 + view.getWidth() / 8f, 100);
        assertEquals(left + 0.25f, view.gpuImageView.getGPUImage().renderer.vertexCoords[0], 1e-4f);
        touch(view, MotionEvent.ACTION_MOVE, 100 + view.getWidth() * 10f, 100);
        assertEquals(-1f, view.gpuImageView.getGPUImage().renderer.vertexCoords[0], 1e-4f);
        touch(view, MotionEvent.ACTION_UP, 100 + view.getWidth() * 10f, 100);
    }
}
