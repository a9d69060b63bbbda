package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.DeHazeBitmapCache;
import com.velnoza.enhancefox.util.PermissionHelper;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.DeHazeParams;

/** From the home screen's dehaze entry: the picker lists the device's photos, a picked one is dehazed, saved and shared, and reopens from History with its result. */
@RunWith(RobolectricTestRunner.class)
public class DeHazeJobTest {

    /** A finger's tap on the view's middle, dispatched from its window (a view above it takes it first). */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        touch(view, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** A finger's drag along the ruler by ticks (left raises the value), dispatched from its window. */
    private static void drag(ScrollRulerLayout ruler, int ticks) {
        int[] at = new int[2];
        ruler.getLocationInWindow(at);
        float x = at[0] + ruler.getWidth() / 2f, y = at[1] + ruler.getHeight() / 2f;
        touch(ruler, MotionEvent.ACTION_DOWN, x, y);
        touch(ruler, MotionEvent.ACTION_MOVE, x - ticks * ruler.rulerView.gap, y);
        touch(ruler, MotionEvent.ACTION_UP, x - ticks * ruler.rulerView.gap, y);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        AppFlow.idle();
    }

    @Test
    public void pickedStorePhotoIsDehazedSavedAndShared() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.permissions);
        Robolectric.buildContentProvider(AlbumPickJobTest.Photos.class).create(MediaStore.AUTHORITY);
        MainActivity home = AppFlow.home();
        // the store's two photos (this entry has no demo): the first
        DeHazeActivity editor = EditPhotos.pick(home, R.id.bt_add_de_haze, 2, 0, DeHazeActivity.class);
        AppFlow.await(() -> editor.originBitmap != null);
        assertEquals("the store photo at its own size", "64x48", editor.originBitmap.getWidth() + "x" + editor.originBitmap.getHeight());
        assertFalse("Save waits for a result", editor.binding.saveIcon.isEnabled());
        assertNotEquals("nothing to compare yet", View.VISIBLE, editor.binding.compareIcon.getVisibility());

        Thread.sleep(600); // taps closer than this count as one
        editor.binding.startButton.performClick();
        AppFlow.await(() -> editor.dehazedBitmap != null && editor.binding.compareIcon.getVisibility() == View.VISIBLE);
        assertTrue(editor.binding.saveIcon.isEnabled());
        assertNotEquals("the customize panel waits for Customize", View.VISIBLE, editor.dehazePanel.root.getVisibility());
        DeHazeParams shown = editor.projectDeHaze.param; // what the shown result is filtered with: each slider's middle
        assertEquals("50 50 50 50 50 50", shown.structure + " " + shown.clarity + " " + shown.sharpen + " " + shown.contrast + " " + shown.ambiance + " " + shown.exposure);

        // Customize, then the panel's second tab (strong dehaze): its result shows and the tab stays chosen
        Thread.sleep(600);
        editor.binding.menuIcon.performClick();
        assertEquals(View.VISIBLE, editor.dehazePanel.root.getVisibility());
        // a finger on Contrast (the panel slid in), then the ruler dragged 20 ticks up: the result is filtered with 70
        AppFlow.await(() -> editor.dehazePanel.root.getTranslationY() == 0);
        tap(editor.dehazePanel.binding.saturationLayout);
        assertEquals("Contrast", editor.dehazePanel.binding.labelFive.getText().toString());
        drag(editor.dehazePanel.binding.scrollView, 20);
        assertEquals(70, editor.projectDeHaze.param.contrast);
        assertEquals(50, editor.projectDeHaze.param.exposure);
        editor.dehazePanel.binding.sharpenLayout.performClick();
        AppFlow.await(() -> editor.strongDehazedBitmap != null && DeHazeBitmapCache.getInstance().bitmapThree == editor.strongDehazedBitmap);
        assertTrue("the second tab stays chosen", editor.dehazePanel.binding.valueText.isSelected());

        Thread.sleep(600);
        EditPhotos.saveThroughAd(editor, R.id.saveIcon);
        AppFlow.await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());

        // reopened from the history, the editor shows the photo again and its strong dehazed result
        DeHazeActivity reopened = EditPhotos.reopen(editor, home, Project.TYPE_DEHAZE, DeHazeActivity.class);
        AppFlow.await(() -> reopened.originBitmap != null);
        assertEquals("64x48", reopened.originBitmap.getWidth() + "x" + reopened.originBitmap.getHeight());
        assertNotNull("the stored dehazed result", reopened.dehazedBitmap);
        assertEquals("64x48", reopened.dehazedBitmap.getWidth() + "x" + reopened.dehazedBitmap.getHeight());
        assertNotNull("the result shown", reopened.resultBitmap);
        assertEquals("the strong mode kept (History's Save takes its highPath)", 2, reopened.projectDeHaze.mode);
        assertTrue("its tab chosen", reopened.dehazePanel.binding.valueText.isSelected());
        assertTrue("Save on with the stored result", reopened.binding.saveIcon.isEnabled());

        // Start there (mode 1): its tab is chosen and the strength controls work on its result
        Bitmap strong = reopened.strongDehazedBitmap;
        Thread.sleep(600);
        reopened.binding.startButton.performClick();
        AppFlow.await(() -> reopened.dehazePanel.binding.titleText.isSelected());
        assertSame(reopened.dehazedBitmap, reopened.currentDehazed());
        assertNotSame(strong, reopened.currentDehazed());

        // back in the history, the project's options offer Save
        reopened.onBackPressed();
        AppFlow.await(reopened::isFinishing);
        RecyclerView list = AppFlow.layOut(home.historyController.itemBindings
                .get(home.historyController.groupTypes.indexOf(Project.TYPE_DEHAZE)).recyclerView);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_more).performClick();
        AppFlow.idle();
        assertEquals(View.VISIBLE, home.projectOptionView.getVisibility());
        assertEquals("Save offered", View.VISIBLE, home.projectOptionView.llShowSave.getVisibility());
        assertEquals(View.GONE, home.projectOptionView.llHideSave.getVisibility());
    }
}
