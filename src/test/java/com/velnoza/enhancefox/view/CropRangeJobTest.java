/*
 * Drives the cut screen end to end on a 4-second clip that has a frame every 100 ms. The test
 * opens CutActivity with a Video extra, waits for the strip's frame views, drags its two handles
 * by quarter widths, and checks the activity's startTime and endTime, the strip's labels and the
 * extras of the activity started next. The drags go through dispatchTouchEvent on the handle
 * views, so the strip's own touch handling turns pixel offsets into the times that CutActivity
 * keeps and later passes on.
 */
package com.velnoza.enhancefox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.bean.Video;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import app.export2.VideoExportTest;

/**
 * The cut screen's frame strip: dragging its handles sets the clip's start and end, which the
 * screen passes on; a handle can't be dragged past the other.
 */
@RunWith(RobolectricTestRunner.class)
public class CropRangeJobTest {
    /**
     * Gives each run a fresh file for the clip, removed after the test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Down, move and up share one timestamp and a fixed y of 5. The left handle is dragged from
     * 100 and the right from 500, yet both move by the same quarter, so the test relies on the
     * distance from `from` to `to`, not on where it starts.
     */
    private static void drag(View handle, float from, float to) {
        long now = SystemClock.uptimeMillis();
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, 5f, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, to, 5f, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, to, 5f, 0));
    }

    @Test
    public void handlesSetTheRangeThatIsPassedOn() throws Exception {
        VideoExportTest.codecs();
        String path = VideoExportTest.clip(tmp.newFile(), 4_000_000L);
        // One 8 x 6 frame every 100 000 µs from 0 through 4 000 000 gives 41 frames for the strip
        // to load.
        for (long t = 0; t <= 4_000_000L; t += 100_000L) {
            ShadowMediaMetadataRetriever.addFrame(path, t, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        }
        Video video = new Video();
        video.path = path;
        // as the album's video pick starts it
        CutActivity cut = Robolectric.buildActivity(CutActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CutActivity.class).putExtra("video", video)).setup().get();
        VideoCropProgressView strip = cut.binding.cropProgressView;
        // AppFlow.idle runs inside each check so that queued work can run between checks.
        // cropWidth is only read once frame views exist.
        AppFlow.await(() -> {
            AppFlow.idle();
            return !strip.frameViews.isEmpty();
        });
        float quarter = strip.cropWidth / 4f;
        // A quarter above 10 px keeps the drag distances well above the one-pixel truncation done
        // below.
        assertTrue(quarter > 10);

        drag(strip.btnCropLeft, 100f, 100f + quarter);
        // The offset is truncated to whole pixels first and then taken as a fraction of cropWidth.
        // With cropWidth 400 the quarter is 100, giving 100 / 400 × 4 000 000 = 1 000 000; the
        // label shows that time after dividing by 1000.
        assertEquals((long) ((int) quarter / (float) strip.cropWidth * 4_000_000L), cut.startTime);
        assertEquals(strip.formatTime(cut.startTime / 1000), strip.tvStartTime.getText().toString());
        drag(strip.btnCropRight, 500f, 500f - quarter);
        long end = cut.endTime;
        // Moving the right handle in by a quarter leaves (1 − 100 / 400) × 4 000 000 = 3 000 000,
        // so the kept span is 2 000 000 and the total label reads "2s".
        assertEquals((long) ((1 - (int) quarter / (float) strip.cropWidth) * 4_000_000L), end);
        assertEquals("2s", strip.tvTotalTime.getText().toString());
        // the left handle stops short of the right one
        drag(strip.btnCropLeft, 100f, 100f + 3 * quarter);
        // Three quarters on from the first quarter would go past the right handle, which now sits
        // a quarter from the end. leftOffset is still the single quarter from the first drag.
        assertEquals((int) quarter, strip.leftOffset);

        // The end was read before the last drag, so these checks also show the refused drag left
        // both times as they were.
        cut.binding.timeText.performClick();
        Intent next = shadowOf(cut).getNextStartedActivity();
        assertEquals(cut.startTime, next.getLongExtra("startTime", -1));
        assertEquals(end, next.getLongExtra("endTime", -1));
    }
}
