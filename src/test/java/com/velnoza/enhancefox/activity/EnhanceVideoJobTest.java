/*
 * Drives video enhance from the home screen's video module through the album into
 * EnhanceVideoActivity, and on to the result screen and the portrait editor. Clip lengths passed
 * to PickedVideos.pick are in microseconds, as endTime shows: 1_500_000 is 1.5 s and 500_000 is
 * 0.5 s. openPortraitEditor is shared by the two portrait tests, which both carry the same four
 * shadows in @Config. The last test builds a FaceRectView on its own to check how normalized face
 * boxes become view pixels.
 */
package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.ruler.RulerView;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.billing.ProjectDataManager;
import app.panel.CustomizeEditPane;
import app.dialog4.ViewHelper;
import face.overlay.FaceRectView;

/** Video enhance: a clip picked from home opens the enhance screen on a new project, its timeline filled with the clip's frames; its basic enhance exports the clip and opens the result. */
@RunWith(RobolectricTestRunner.class)
public class EnhanceVideoJobTest {

    @Test
    public void thePickedClipOpensAsANewProjectWithItsFrames() throws Exception {
        AlbumVideoActivity album = PickedVideos.pick(R.id.rl_enhance_video_module, 1_500_000L);
        EnhanceVideoActivity screen = AppFlow.next(album, EnhanceVideoActivity.class);
        assertEquals(PickedVideos.paths[0], screen.videoPath);
        // assertSame checks that the screen holds the very project at the head of the manager's
        // list, so the pick created a project and put it first.
        assertSame(screen.project, ProjectDataManager.getInstance().getProjects().get(0));
        assertEquals(1_500_000L, screen.endTime);
        // Thumbnails are filled in asynchronously, so the test waits for the first one before
        // checking that it carries a bitmap.
        AppFlow.await(() -> !screen.thumbList.isEmpty());
        assertNotNull(screen.thumbList.get(0).getBitmap());
    }

    @Test
    public void basicEnhanceExportsTheClipAndOpensItsResult() throws Exception {
        // a device with the memory that the local enhance asks for
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The 4,000,000,000-byte total is installed on the ActivityManager shadow before the clip
        // is picked, so it is already in place when the screen starts.
        memory.totalMem = 4_000_000_000L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        AlbumVideoActivity album = PickedVideos.pick(R.id.rl_enhance_video_module, 1_500_000L);
        EnhanceVideoActivity screen = AppFlow.next(album, EnhanceVideoActivity.class);
        screen.binding.basicPanel.performClick();
        // The export finishes asynchronously, so the test waits until a start intent is recorded
        // and then takes it.
        AppFlow.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(EhVideoResultActivity.class.getName(), result.getComponent().getClassName());
        // The result screen receives the project by id; the default of 0 would not match the
        // project's id.
        assertEquals(screen.project.id, result.getLongExtra("curProjectId", 0L));
        // A non-empty file at the export path shows the clip was actually written.
        assertTrue(new File(screen.videoEnhance.resultPath).length() > 0);
    }

    @Test
    public void aClipUnderOneSecondIsRefusedWithTheAllowedLength() throws Exception {
        AlbumVideoActivity album = PickedVideos.pick(R.id.rl_enhance_video_module, 500_000L);
        // 0.5 s is under the 1 second minimum, so the album shows a ViewHelper dialog with the
        // allowed range and starts no screen.
        assertEquals("Pick a video from 1 second to 3 minutes long", ((ViewHelper) ShadowDialog.getLatestDialog()).message);
        assertNull(shadowOf(album).getNextStartedActivity());
    }

    // the device's window surface under the portrait editor's preview, its extractor reading the clip a frame at a time,
    // and its EGL window surfaces for the save's export
    @Config(shadows = {nativestubs.ShadowDeviceSurfaceView.class, nativestubs.ShadowDeviceMediaExtractor.class, nativestubs.ShadowEncoderEgl.class, nativestubs.ShadowEncoderEglExt.class})
    @Test
    public void portraitOpensTheEditorWhoseSaveExportsTheClip() throws Exception {
        VideoEditActivity editor = openPortraitEditor();
        // Waits for the drawer to report its GL side ready before the save is tapped.
        AppFlow.await(() -> editor.videoDrawer.glReady);
        editor.binding.firstIcon.performClick();
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals(EhVideoShareActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        // the clip's 15 frames (64x48, 4:2:0, as the encoder's surface takes them), the rest its sound's AAC samples
        long sound = new File(editor.videoEnhance.resultPath).length() - 15 * 64 * 48 * 3 / 2;
        assertTrue(sound >= 0 && sound % 4096 == 0);
    }

    /** The portrait editor as the enhance screen's Portrait tab opens it on a picked clip. */
    static VideoEditActivity openPortraitEditor() throws Exception {
        AlbumVideoActivity album = PickedVideos.pick(R.id.rl_enhance_video_module, 1_500_000L);
        EnhanceVideoActivity screen = AppFlow.next(album, EnhanceVideoActivity.class);
        // a finger on the Portrait tab's word switches to its panel
        View word = ((ViewGroup) screen.binding.portraitIndicator.getParent()).getChildAt(0);
        int[] at = new int[2];
        word.getLocationInWindow(at);
        // The centre is computed in window coordinates because the events go to the decor view,
        // which routes them down by position. A performClick on the word would skip that touch
        // path.
        float x = at[0] + word.getWidth() / 2f, y = at[1] + word.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, with no movement, so it reads
        // as a tap rather than a drag or long press.
        screen.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppFlow.idle();
        // The Portrait panel being visible confirms that the touch switched tabs before the panel
        // itself is clicked.
        assertEquals(View.VISIBLE, screen.binding.portraitPanel.getVisibility());
        screen.binding.portraitPanel.performClick();
        AppFlow.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return AppFlow.next(screen, VideoEditActivity.class);
    }

    @Config(shadows = {nativestubs.ShadowDeviceSurfaceView.class, nativestubs.ShadowDeviceMediaExtractor.class, nativestubs.ShadowEncoderEgl.class, nativestubs.ShadowEncoderEglExt.class})
    @Test
    public void aQuickDragOfTheFaceRulerAppliesTheValueItStopsAt() throws Exception {
        VideoEditActivity editor = openPortraitEditor();
        editor.portraitPanel.faceModule.performClick();
        CustomizeEditPane face = editor.facePanel;
        face.smoothButton.performClick();
        // The ruler is laid out first, so its gap, the pixel distance between ticks, is known
        // before the drag.
        RulerView ruler = AppFlow.layOut(face.scrollRuler).rulerView;
        // from smooth's default 50: 10 ticks, then 10 more and release, all within 100 ms
        assertEquals(50, ruler.value);
        long t = SystemClock.uptimeMillis();
        ruler.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300f, 10f, 0));
        // Moving the finger left by n × gap raises the value by n: 20 gaps from 50 give 70.
        ruler.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 300f - 10 * ruler.gap, 10f, 0));
        ruler.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300f - 20 * ruler.gap, 10f, 0));
        // The release at t + 30 ms keeps the whole drag inside 100 ms. The value it stops at, 70,
        // must reach both the face parameters and the label.
        ruler.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 300f - 20 * ruler.gap, 10f, 0));
        assertEquals(70, face.params.smooth);
        assertEquals("70", face.smoothLabel.getText().toString());
    }

    @Test
    public void thePortraitEditorsFaceBoxesAreScaledToItsView() {
        // The view is laid out first so setRects has a size to scale to. The expected box implies
        // a 1080 by 1920 view: 0.25 × 1080 = 270, 0.5 × 1920 = 960, 0.75 × 1080 = 810 and 1 × 1920
        // = 1920.
        FaceRectView boxes = AppFlow.layOut(new FaceRectView(RuntimeEnvironment.getApplication()));
        boxes.setRects(new RectF[]{new RectF(0.25f, 0.5f, 0.75f, 1f)});
        assertEquals(new RectF(270, 960, 810, 1920), boxes.formatRects.get(0));
    }
}
