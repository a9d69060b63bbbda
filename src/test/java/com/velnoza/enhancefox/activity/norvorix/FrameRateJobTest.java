package com.velnoza.enhancefox.activity.norvorix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.activity.PickedVideos;
import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.LanguageUtil;
import com.velnoza.enhancefox.view.ChooseFrameRateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;

import app.billing.ProjectDataManager;
import app.dialog4.AdDialog;
import app.dialog4.NoCreditDialog;
import app.dialog4.ViewHelper;
import app.task3.GlobalFlags;

/** Frame rate: a clip picked from home, cut, converted to a new rate, saved to the album and shared. */
// The device's EGL window surfaces hand the drawn frames on to the encoder's input surface.
@Config(shadows = {nativestubs.ShadowEncoderEgl.class, nativestubs.ShadowEncoderEglExt.class})
@RunWith(RobolectricTestRunner.class)
public class FrameRateJobTest {

    @Test
    public void convertsThePickedClipToANewRateSavesAndSharesIt() throws Exception {
        AlbumVideoActivity album = PickedVideos.pick(R.id.rl_frame_rate_module, 1_500_000L);
        CutActivity cut = AppFlow.next(album, CutActivity.class);
        cut.binding.timeText.performClick();
        FrameRateActivity screen = AppFlow.next(cut, FrameRateActivity.class);
        // nothing is converted yet: the 10 fps clip's converted tab does nothing, the slider stays
        tap(screen.binding.titleText);
        assertEquals(View.VISIBLE, screen.binding.frameRateLayout.getVisibility());
        // the track's start picks the lowest rate, 5 fps; the 30 fps mark is the 4th of 7
        SeekBar track = screen.binding.frameRateChooser.binding.chooseFrameRateSB;
        track.setProgress(0);
        shadowOf(track).getOnSeekBarChangeListener().onStopTrackingTouch(track);
        AppFlow.idle();
        assertEquals(5, screen.frameRateState.pendingRate.frameRate);
        track.setProgress(track.getMax() / 2);
        shadowOf(track).getOnSeekBarChangeListener().onStopTrackingTouch(track);
        AppFlow.idle();
        assertEquals(30, screen.frameRateState.pendingRate.frameRate);
        // no credit: convert offers an ad for one; with it, convert runs after the ad tip
        screen.binding.exportLayout.performClick();
        AppFlow.idle();
        ((NoCreditDialog) ShadowDialog.getLatestDialog()).watchAdButton.performClick();
        AppFlow.idle();
        screen.binding.exportLayout.performClick();
        AppFlow.idle();
        ((AdDialog) ShadowDialog.getLatestDialog()).watchAdButton.performClick();
        AppFlow.await(() -> screen.frameRateState.getEntry(screen.frameRateState.pendingRate) != null);
        File converted = new File(screen.frameRateState.getEntry(screen.frameRateState.pendingRate).source.filePath);
        // over 30 frames of 64x48 (4:2:0) for the 1.5 s: more than the clip's 10 fps gives, with its sound
        assertTrue(converted.getName(), converted.getName().endsWith("_30fps.mp4") && converted.length() > 30 * 64 * 48 * 3 / 2);
        // once the next player is ready the cover over the screen goes, and a finger reaches the tabs
        AppFlow.await(() -> screen.binding.overlayLayout.getVisibility() != View.VISIBLE);
        tap(screen.binding.frameRateText);
        assertEquals(View.VISIBLE, screen.binding.frameRateLayout.getVisibility());
        AppFlow.await(() -> screen.binding.overlayLayout.getVisibility() != View.VISIBLE);
        tap(screen.binding.titleText);
        assertEquals(View.VISIBLE, screen.binding.chooseLayout.getVisibility());
        AppFlow.await(() -> screen.binding.overlayLayout.getVisibility() != View.VISIBLE);
        // frame blending has nothing converted at 30 fps (back closes its tutorial): the converted tab does nothing
        tap(screen.binding.frameRateText);
        AppFlow.await(() -> screen.binding.overlayLayout.getVisibility() != View.VISIBLE);
        tap(screen.binding.controlLayout);
        screen.onBackPressed();
        AppFlow.await(() -> screen.queryDialog == null);
        tap(screen.binding.titleText);
        assertEquals(View.VISIBLE, screen.binding.frameRateLayout.getVisibility());
        tap(screen.binding.cancelLayout);
        AppFlow.await(() -> screen.binding.overlayLayout.getVisibility() != View.VISIBLE);

        EditPhotos.saveThroughAd(screen, R.id.chooseIcon);
        AppFlow.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        FrameRateShareActivity share = AppFlow.next(screen, FrameRateShareActivity.class);
        try (InputStream saved = share.getContentResolver().openInputStream(share.shareUri)) {
            assertEquals(converted.length(), saved.readAllBytes().length);
        }
        share.binding.shareIcon.performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(share.shareUri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        // the project is kept for the history, the converted file under its rate, and reopens with it
        AppFlow.await(() -> ProjectDataManager.getInstance().findProjectById(screen.project.id) != null);
        assertEquals(30, screen.project.projectFrameRate.optionsByPath.get(converted.getPath()).frameRate);
        share.binding.ivHome.performClick();
        MainActivity home = AppFlow.next(share, MainActivity.class);
        home.findViewById(R.id.bt_history).performClick();
        AppFlow.idle();
        RecyclerView list = home.historyController.itemBindings.get(home.historyController.groupTypes.indexOf(12)).recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_thumbnail).performClick();
        AppFlow.idle();
        FrameRateActivity reopened = AppFlow.next(home, FrameRateActivity.class);
        assertEquals(converted.getPath(), reopened.frameRateState.getEntry(screen.frameRateState.pendingRate).source.filePath);
        // the slider has the converted 30 fps chosen, its thumb on the 30 fps mark (the 4th of 7, the track's middle)
        SeekBar reopenedTrack = reopened.binding.frameRateChooser.binding.chooseFrameRateSB;
        assertEquals(30, (int) reopened.binding.frameRateChooser.getPresentFrameRate());
        assertEquals(30, reopened.frameRateState.pendingRate.frameRate);
        assertEquals(reopenedTrack.getMax() / 2, reopenedTrack.getProgress());
    }

    /** A finger's tap on the view's middle, dispatched from the window (a view above it takes it first). */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(view, centreX(view), at[1] + view.getHeight() / 2f);
    }

    /** A finger's tap at the window's x, y, dispatched from the view's window. */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        AppFlow.idle();
    }

    @Test
    @Config(qualifiers = "ar")
    public void inArabicAFingerOnARatesLabelPicksThatRateWithTheThumbOnIt() throws Exception {
        AlbumVideoActivity album = PickedVideos.pick(R.id.rl_frame_rate_module, 1_500_000L);
        CutActivity cut = AppFlow.next(album, CutActivity.class);
        cut.binding.timeText.performClick();
        FrameRateActivity screen = AppFlow.next(cut, FrameRateActivity.class);
        ChooseFrameRateView chooser = screen.binding.frameRateChooser;
        SeekBar track = chooser.binding.chooseFrameRateSB;
        // the labels run 240 … 5 from the left; the 10 fps clip's thumb sits on its mark, by the 12 label
        assertTrue(centreX(chooser.frameRateLabels.get(0)) > centreX(chooser.frameRateLabels.get(6)));
        assertEquals(centreX(chooser.binding.imageOriginalFrameRateIV), thumbX(track), 2);
        // a finger on the track above the 24 label picks 24, and the thumb snaps onto that label
        AppFlow.await(() -> screen.binding.overlayLayout.getVisibility() != View.VISIBLE);
        int[] at = new int[2];
        track.getLocationInWindow(at);
        float x = centreX(chooser.frameRateLabels.get(2));
        tap(track, x, at[1] + track.getHeight() / 2f);
        assertEquals(24, screen.frameRateState.pendingRate.frameRate);
        assertEquals(x, thumbX(track), 2);
    }

    /** The same on an English device with Arabic chosen in Settings → Language (stored as the choice stores it). */
    @Test
    public void inArabicChosenInTheAppAFingerOnARatesLabelPicksThatRateWithTheThumbOnIt() throws Exception {
        GlobalFlags.lastUrl = "ar";
        GlobalFlags.lastToken = "SA";
        try {
            inArabicAFingerOnARatesLabelPicksThatRateWithTheThumbOnIt();
        } finally {
            GlobalFlags.lastUrl = GlobalFlags.lastToken = "";
            LanguageUtil.initialized = false;
        }
    }

    /** The view's middle x in the window. */
    private static float centreX(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0] + view.getWidth() / 2f;
    }

    /** The seek bar's thumb's middle x in the window, where it draws it. */
    private static float thumbX(SeekBar track) {
        int[] at = new int[2];
        track.getLocationInWindow(at);
        return at[0] + track.getPaddingLeft() - track.getThumbOffset() + track.getThumb().getBounds().exactCenterX();
    }

    @Test
    public void aClipUnderOneSecondIsRefusedAtThePick() throws Exception {
        AlbumVideoActivity album = PickedVideos.pick(R.id.rl_frame_rate_module, 900_000L);
        assertEquals(album.getString(R.string.video_cut_tip2), ((ViewHelper) ShadowDialog.getLatestDialog()).message);
        assertNull(shadowOf(album).getNextStartedActivity());
    }
}
