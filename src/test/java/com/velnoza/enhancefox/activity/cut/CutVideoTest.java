/*
 * Tests the video cut screen, with codecs set up before each test and clips written into a
 * temporary folder. open() writes a clip of the given length and registers a frame every 100 ms
 * with the metadata retriever, so the frame strip can fill. It then starts CutActivity with the
 * Video, as the album's video pick does. The tests cover the hand-off to FrameRateActivity with
 * the full range and a real cut after the left handle moves. They also cover stopping a long
 * transcode and a clip shorter than one second, which is not cut.
 */
package com.velnoza.enhancefox.activity.cut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.util.MediaUtil;

import app.dialog4.CancelCutDialog;
import app.dialog4.CutDialog;
import app.dialog4.ViewHelper;
import app.export2.DebugFlags;
import app.export2.VideoExportTest;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CutVideoTest {
    /**
     * TemporaryFolder removes the clip files after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Sets up the codecs before each test, ahead of open() writing its clip through
        // VideoExportTest.clip.
        VideoExportTest.codecs();
    }

    /** The cut screen on a clip of durationUs, with a frame every 0.1 s, as the album's video pick starts it. */
    private CutActivity open(long durationUs) throws Exception {
        String path = VideoExportTest.clip(tmp.newFile(), durationUs);
        // t runs 0, 100,000, and on up to durationUs inclusive, so a 1.5 s clip gets 16 frames.
        for (long t = 0; t <= durationUs; t += 100_000L) {
            ShadowMediaMetadataRetriever.addFrame(path, t, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        }
        Video video = new Video();
        video.path = path;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CutActivity.class).putExtra("video", video);
        return Robolectric.buildActivity(CutActivity.class, intent).setup().get();
    }

    @Test
    public void cutScreenShowsTheFramesAndPassesTheRangeOn() throws Exception {
        CutActivity cut = open(1_500_000L);
        // idle runs inside the wait so posted frame loads keep running until the first frame view
        // holds a bitmap.
        AppFlow.await(() -> {
            AppFlow.idle();
            return !cut.binding.cropProgressView.frameViews.isEmpty()
                    && cut.binding.cropProgressView.frameViews.get(0).getDrawable() instanceof BitmapDrawable;
        });
        // With the range untouched, the original path is handed on with endTime at the full
        // 1,500,000 µs, and the cut screen finishes.
        cut.binding.timeText.performClick();
        Intent next = shadowOf(cut).getNextStartedActivity();
        assertEquals(FrameRateActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(cut.videoPath, next.getStringExtra("videoPath"));
        assertEquals(1_500_000L, next.getLongExtra("endTime", 0L));
        assertTrue(cut.isFinishing());
    }

    // the device's window surface under the preview
    @Config(shadows = nativestubs.ShadowDeviceSurfaceView.class)
    @Test
    public void onceItsPlayerIsUpTheRangeIsCutToANewClip() throws Exception {
        CutActivity cut = open(1_500_000L);
        // the preview player tells the mode it came up in
        AppFlow.await(() -> cut.playerInited);
        // the left handle dragged to 0.5 s
        cut.binding.cropProgressView.moveCallback.onLeftChanged(500_000L);
        cut.binding.timeText.performClick();
        // The cut is written before the next screen starts, so the test waits for the recorded
        // intent.
        AppFlow.await(() -> shadowOf(cut).peekNextStartedActivity() != null);
        Intent next = shadowOf(cut).getNextStartedActivity();
        File clip = new File(next.getStringExtra("videoPath"));
        // getParent() drops the trailing separator that transcodeDir ends with, so one is appended
        // for the compare.
        assertEquals(MediaUtil.transcodeDir, clip.getParent() + File.separator);
        assertTrue(clip.length() > 0);
        assertEquals(0L, next.getLongExtra("startTime", -1L));
        assertEquals(1_000_000L, next.getLongExtra("endTime", 0L));
        assertTrue(next.getBooleanExtra("needTranscode", false));
    }

    // the device's window surface under the preview
    @Config(shadows = nativestubs.ShadowDeviceSurfaceView.class)
    @Test
    public void stoppingTheCutLeavesTheScreenWithNoNewClip() throws Exception {
        // 600,000,000 µs is a 600 s clip.
        CutActivity cut = open(600_000_000L);
        AppFlow.await(() -> cut.playerInited);
        cut.binding.timeText.performClick();
        AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof CutDialog);
        // The current loading dialog is kept so the wait below can see loadingDialog replaced once
        // the stop takes effect.
        DebugFlags exporter = cut.loadingDialog;
        // the transcode dialog's cancel, then ok on the question whether to stop
        ((CutDialog) ShadowDialog.getLatestDialog()).cancelButton.performClick();
        AppFlow.idle();
        ((CancelCutDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        AppFlow.await(() -> cut.loadingDialog != exporter);
        // After the stop no screen is started, so no new clip is handed on.
        assertNull(shadowOf(cut).getNextStartedActivity());
    }

    @Test
    public void aClipUnderOneSecondIsNotCut() throws Exception {
        // 500,000 µs is half a second. The click shows a ViewHelper dialog and starts nothing.
        CutActivity cut = open(500_000L);
        cut.binding.timeText.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ViewHelper);
        assertNull(shadowOf(cut).getNextStartedActivity());
    }
}
