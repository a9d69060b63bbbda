/*
 * Tests LevelChooseView on its own and inside the enhance screen. The first two tests lay the
 * chooser out and tap it at x values taken from its positions list, then check getIndex and the
 * paint colours seen by a Canvas that records drawCircle. The third goes from the home screen
 * through the album to EnhanceEditActivity with an 80 x 60 gray JPEG and runs the enhance with
 * EditPhotos.server set up first. It then opens the customize panel, taps the denoise chooser, and
 * checks the project's portraitDeNoiseMode, the panel's denoiseMode and the bitmap the edit view
 * shows.
 */
package com.velnoza.enhancefox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.activity.EditPhotos;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.activity.MainActivity;
import com.velnoza.enhancefox.bean.Photo;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.PermissionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.enhance.EnhanceManager;

/**
 * The enhance screen's customize panel, on the album's demo photo once enhanced: a tap on a level
 * dot of the denoise chooser stores that level on the project and shows its result; a tap between
 * the dots picks nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class DenoiseLevelJobTest {

    /**
     * The tap is a down, then an up 50 ms later, both at the vertical middle and sent straight to
     * onTouchEvent. AppFlow.idle then lets any work queued by the tap run before the caller checks
     * the result.
     */
    private static void tap(LevelChooseView view, float x) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, view.getHeight() / 2f, 0));
        AppFlow.idle();
    }

    @Test
    public void levelCountChangedAfterLayoutIsDrawnAndTappable() {
        // The view is built with no attributes and measured and laid out by hand at 400 x 40, so
        // positions exist before setSize is called.
        LevelChooseView levels = new LevelChooseView(RuntimeEnvironment.getApplication(), null);
        levels.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        levels.layout(0, 0, 400, 40);
        // a project with two levels after one with four, the chooser's size unchanged
        levels.setSize(2);
        assertEquals(2, levels.positions.size());
        // A tap exactly at the x of the second dot must select index 1.
        tap(levels, levels.positions.get(1));
        assertEquals(1, levels.getIndex());
    }

    @Test
    public void tappedLevelIsDrawnInAnotherColour() {
        // AppFlow.layOut gives the default chooser, which draws four dots below.
        LevelChooseView levels = AppFlow.layOut(new LevelChooseView(RuntimeEnvironment.getApplication(), null));
        tap(levels, levels.positions.get(1));
        List<Integer> colours = new ArrayList<>();
        // This Canvas has no bitmap. Overriding drawCircle records the colour of each dot's paint
        // in drawing order instead of drawing it.
        levels.draw(new Canvas() {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        // the four dots, then the tapped one over its dot
        assertEquals(5, colours.size());
        // Entry 1 is the tapped level's plain dot and entry 4 is the mark drawn over it; the
        // colours must differ.
        assertNotEquals(colours.get(1), colours.get(4));
    }

    @Test
    public void tappedLevelIsStoredAndItsResultShown() throws Exception {
        EditPhotos.server();
        // Grants every permission in PermissionHelper.permissions up front, before the home screen
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        MainActivity home = AppFlow.home();
        home.homeView.findViewById(R.id.bt_add).performClick();
        AppFlow.idle();
        AlbumActivity album = AppFlow.next(home, AlbumActivity.class);
        // The JPEG's path is handed to the album as if it had been picked there.
        album.openEditorForPhoto(new Photo(EditPhotos.jpeg("gray.jpg", 80, 60, Color.GRAY).getPath(), true, false));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        EnhanceEditActivity edit = AppFlow.next(album, EnhanceEditActivity.class);
        // albumImageW turns positive once the screen has the photo, and only then is start
        // pressed.
        AppFlow.await(() -> edit.albumImageW > 0);
        AppFlow.enableClicks();
        edit.btnStart.performClick();
        AppFlow.await(() -> edit.serverResultReady);
        Thread.sleep(210); // the screen's buttons take one tap per 200 ms
        AppFlow.idle();
        edit.findViewById(R.id.rl_customize).performClick();
        LevelChooseView levels = edit.paramPanel.levelView;
        // the demo's enhance strategy offers two levels
        assertEquals(2, levels.positions.size());

        // Halfway between the two dots hits neither dot, and portraitDeNoiseMode keeps -1, its
        // value before any pick.
        tap(levels, (levels.positions.get(0) + levels.positions.get(1)) / 2f);
        assertEquals(-1, edit.project.portraitDeNoiseMode);
        tap(levels, levels.positions.get(1));
        // A hit on dot 1 sets the project and the panel to 1. The edit view then holds the very
        // bitmap object that EnhanceManager returns from getMainBitmap(false).
        assertEquals(1, edit.project.portraitDeNoiseMode);
        assertEquals(1, edit.paramPanel.denoiseMode);
        assertSame(EnhanceManager.getInstance().getMainBitmap(false), edit.editView.resultBitmap);
    }
}
