package com.velnoza.enhancefox.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnoza.enhancefox.AppFlow;
import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.view.ColorMaskView;
import com.velnoza.enhancefox.view.MagnifiersView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.dispatch2.DispatchTask;
import app.history.ImageRecord;
import app.history.ProcessingTask;
import app.history.HistoryManager;
import magnifier.MagnifierState;
import nativestubs.ShadowRetouchJniUtil;

/**
 * From the home screen's retouch entry: on the removal panel a marked area is undone and redone, and
 * the photo is saved once the user has paid.
 */
@RunWith(RobolectricTestRunner.class)
public class RetouchRemovalJobTest {

    /** The retouch screen as the home screen's entry opens it on a picked photo, its surfaces arrived as on a device. */
    static RetouchActivity open() throws Exception {
        AlbumActivity album = AdjustEditJobTest.albumFromHome(R.id.bt_add_retouch, AdjustEditJobTest.photo("retouch.png", Color.rgb(40, 160, 90)));
        AppFlow.await(() -> shadowOf(album).peekNextStartedActivity() != null);
        RetouchActivity screen = AppFlow.next(album, RetouchActivity.class);
        screen.surfaceView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(1), 320, 470);
        screen.surfaceCreated(screen.magnifierView.getHolder());
        // once the image is drawn, the removal panel opens on it
        AppFlow.await(() -> screen.removalPanel != null && screen.removalPanel.sourceBitmap != null);
        return screen;
    }

    @Test
    public void marksTheAreaToRemoveUndoesRedoesAndSaves() throws Exception {
        RetouchActivity screen = open();
        assertEquals(View.INVISIBLE, screen.offsetBigView.getVisibility()); // the brush disc waits for a touch
        assertEquals(View.INVISIBLE, screen.magnifierView.getVisibility()); // so does the magnifier over the photo
        HistoryManager history = screen.removalPanel.history;

        // a brush stroke marks the area; undo takes the mark back, redo puts it again
        stroke(screen.touchPointView, 100, 150, 200, 250);
        ColorMaskView marks = screen.removalPanel.colorMaskView;
        assertEquals(1, marks.strokes.size());
        assertEquals(1, history.undoStack.size());
        screen.findViewById(R.id.ivUndo).performClick();
        AppFlow.idle();
        assertEquals(0, marks.strokes.size());
        screen.findViewById(R.id.ivRedo).performClick();
        AppFlow.idle();
        assertEquals(1, marks.strokes.size());
        // undone to the bare photo, a new stroke turns GO on
        screen.findViewById(R.id.ivUndo).performClick();
        AppFlow.await(screen.touchPointView::isEnabled); // touches are taken again 100 ms after a stroke
        stroke(screen.touchPointView, 100, 150, 200, 250);
        assertTrue(screen.btnGo.isEnabled());

        // unpaid, the save opens the purchase page; once the store reports a purchase it saves for sharing
        screen.findViewById(R.id.bt_save).performClick();
        AppFlow.idle();
        assertEquals(PurchaseBActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        EditPhotos.purchase();
        screen.findViewById(R.id.bt_save).performClick();
        AppFlow.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(ShareActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new File(screen.project.projectRetouch.resultPath).length() > 0);
    }

    @Test
    @Config(shadows = {Uploads.class, Inpaint.class})
    public void goOnABlankCaptureSaysSoAndTheRemovalsResultBecomesAStep() throws Exception {
        Uploads.uploaded.clear();
        Inpaint.masks.clear();
        RetouchActivity screen = open();
        RemovalPanelControl panel = screen.removalPanel;
        // at the open, the surface's texture is loaded from the photo
        assertUploaded(screen, panel.sourceBitmap);
        // GO: Robolectric's canvas keeps no pixels, so the captured brush is blank, as when nothing was marked
        stroke(screen.touchPointView, 100, 150, 200, 250);
        screen.btnGo.performClick();
        AppFlow.await(() -> !panel.loadingDialog.isShowing());
        assertEquals(screen.getString(R.string.Something_went_wrong), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.btnGo.isSelected());

        // the removal's main-thread follow-up on the inpainted result: an undoable step, and GO turns to Alter
        int w = panel.sourceBitmap.getWidth(), h = panel.sourceBitmap.getHeight();
        int photoColor = panel.sourceBitmap.getPixel(w / 2, h / 2);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.eraseColor(Color.RED);
        ImageRecord record = goFollowUp(panel, result);
        assertSame(record, panel.history.undoStack.peek());
        assertTrue(screen.btnGo.isSelected());
        assertTrue(panel.colorMaskView.strokes.isEmpty()); // the marks over the removed area go, as at redo
        assertFalse(panel.sourceBitmap.isRecycled()); // the source stays for the texture upload that follows
        // the surface's texture is loaded from the result
        assertSame(result, panel.currentBitmap);
        assertUploaded(screen, result);

        // undo goes back to the photo and redo returns the result, each on the surface's texture, with no error
        screen.findViewById(R.id.ivUndo).performClick();
        AppFlow.idle();
        assertEquals(panel.history.formatLabel(R.string.Undo, R.string.Go), ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList(record), panel.history.redoStack); // the step is undone, not put back
        assertEquals(photoColor, panel.currentBitmap.getPixel(w / 2, h / 2));
        assertUploaded(screen, panel.currentBitmap);
        screen.findViewById(R.id.ivRedo).performClick();
        AppFlow.idle();
        assertEquals(panel.history.formatLabel(R.string.Redo, R.string.Go), ShadowToast.getTextOfLatestToast());
        assertSame(record, panel.history.undoStack.peek());
        assertTrue(panel.history.redoStack.isEmpty());
        assertEquals(Color.RED, panel.currentBitmap.getPixel(w / 2, h / 2));
        assertUploaded(screen, panel.currentBitmap);

        // the result is drawn on the GL surface: no view over it shows the old photo, after the removal
        // and once the Compare press (which shows the old photo instead) is released
        assertSurfaceUncovered(screen);
        long t = SystemClock.uptimeMillis();
        screen.ivCompare.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(screen.imageView.isShown());
        assertFalse(screen.surfaceView.isShown());
        screen.ivCompare.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 10, 10, 0));
        assertSurfaceUncovered(screen);

        // Alter, straight after a further GO, runs the next removal method on GO's masks, and its result is shown:
        // loaded into the surface's texture
        Bitmap again = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        again.eraseColor(Color.YELLOW);
        goFollowUp(panel, again);
        screen.btnGo.performClick();
        AppFlow.await(() -> !panel.loadingDialog.isShowing());
        AppFlow.idle();
        assertEquals(2, Inpaint.masks.size());
        assertEquals(Color.WHITE, Inpaint.masks.get(0).getPixel(w / 2, h / 2));
        assertEquals(0, Inpaint.masks.get(1).getPixel(w / 2, h / 2));
        assertTrue(panel.history.undoStack.peek() instanceof ProcessingTask);
        assertEquals(Color.BLUE, panel.currentBitmap.getPixel(w / 2, h / 2));
        assertUploaded(screen, panel.currentBitmap);
        // undo shows GO's result again and redo Alter's, with no error; once undone, Alter reruns the undone method
        for (int button : new int[]{R.id.ivUndo, R.id.ivRedo, R.id.ivUndo}) {
            screen.findViewById(button).performClick();
            AppFlow.idle();
            assertEquals(panel.history.formatLabel(button == R.id.ivUndo ? R.string.Undo : R.string.Redo, R.string.Alter), ShadowToast.getTextOfLatestToast());
            assertEquals(button == R.id.ivUndo ? Color.YELLOW : Color.BLUE, panel.currentBitmap.getPixel(w / 2, h / 2));
            assertUploaded(screen, panel.currentBitmap);
        }
        screen.btnGo.performClick();
        AppFlow.await(() -> !panel.loadingDialog.isShowing());
        assertEquals(4, Inpaint.masks.size());
        // after a further GO, Alter works on that GO's masks, not on a result cached before it
        Bitmap next = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        next.eraseColor(Color.GREEN);
        ImageRecord last = goFollowUp(panel, next);
        screen.btnGo.performClick();
        AppFlow.await(() -> !panel.loadingDialog.isShowing());
        assertEquals(6, Inpaint.masks.size());
        assertSame(last.originalBitmap, Inpaint.masks.get(4));
    }

    @Test
    @Config(shadows = {Inpaint.class, Capture.class})
    public void aSecondGoStartsFromTheFirstGosResult() throws Exception {
        Inpaint.masks.clear();
        Inpaint.sources.clear();
        RetouchActivity screen = open();
        RemovalPanelControl panel = screen.removalPanel;
        int w = panel.sourceBitmap.getWidth(), h = panel.sourceBitmap.getHeight();
        int photoColor = panel.sourceBitmap.getPixel(w / 2, h / 2);
        // object 1 brushed, GO; object 2 brushed, GO: both are removed in what is shown
        stroke(screen.touchPointView, 100, 150, 200, 250);
        screen.btnGo.performClick();
        AppFlow.await(() -> !panel.loadingDialog.isShowing());
        assertTrue(panel.history.undoStack.peek() instanceof ImageRecord);
        AppFlow.await(screen.touchPointView::isEnabled);
        stroke(screen.touchPointView, 60, 300, 120, 340);
        assertFalse(screen.btnGo.isSelected());
        screen.btnGo.performClick();
        AppFlow.await(() -> !panel.loadingDialog.isShowing());
        AppFlow.idle();
        glIdle(screen);
        assertEquals(2, Inpaint.sources.size());
        assertEquals(Color.BLUE, panel.currentBitmap.getPixel(10, 0));
        assertEquals(Color.BLUE, panel.currentBitmap.getPixel(20, 0));
        // undo of the second GO shows the first GO's result
        step(screen, R.id.ivUndo);
        assertEquals(Color.BLUE, panel.currentBitmap.getPixel(10, 0));
        assertEquals(photoColor, panel.currentBitmap.getPixel(20, 0));
        step(screen, R.id.ivRedo);
        assertEquals(Color.BLUE, panel.currentBitmap.getPixel(20, 0));
        // Alter reruns the second GO: on its masks and on the picture it started from, the first GO's result
        ImageRecord second = (ImageRecord) panel.history.undoStack.peek();
        assertTrue(screen.btnGo.isSelected());
        screen.btnGo.performClick();
        AppFlow.await(() -> !panel.loadingDialog.isShowing() && Inpaint.masks.size() == 2);
        glIdle(screen);
        assertSame(second.originalBitmap, Inpaint.masks.get(0));
        assertEquals(Color.BLUE, Inpaint.sources.get(2).getPixel(10, 0));
        assertEquals(photoColor, Inpaint.sources.get(2).getPixel(20, 0));
        // undone to the bare photo (Alter, the second GO and mark, the first GO and mark), the first GO's removal goes
        // too; redone up to the second GO, its result is shown again, and saved with both objects removed
        for (int i = 0; i < 5; i++) {
            step(screen, R.id.ivUndo);
        }
        assertTrue(panel.history.undoStack.isEmpty());
        assertEquals(photoColor, panel.currentBitmap.getPixel(10, 0));
        for (int i = 0; i < 4; i++) {
            step(screen, R.id.ivRedo);
        }
        assertEquals(Color.BLUE, panel.currentBitmap.getPixel(10, 0));
        assertEquals(Color.BLUE, panel.currentBitmap.getPixel(20, 0));
        EditPhotos.purchase();
        screen.findViewById(R.id.bt_save).performClick();
        AppFlow.await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Bitmap saved = BitmapFactory.decodeFile(screen.project.projectRetouch.resultPath);
        assertEquals(Color.BLUE, saved.getPixel(10, 0));
        assertEquals(Color.BLUE, saved.getPixel(20, 0));
    }

    @Test
    @Config(shadows = {Inpaint.class, Capture.class})
    public void redoOfAnAlterWhoseResultHasNoFileKeepsThePictureShown() throws Exception {
        Inpaint.masks.clear();
        Inpaint.sources.clear();
        RetouchActivity screen = open();
        RemovalPanelControl panel = screen.removalPanel;
        stroke(screen.touchPointView, 100, 150, 200, 250);
        screen.btnGo.performClick();
        AppFlow.await(() -> !panel.loadingDialog.isShowing());
        screen.btnGo.performClick();
        AppFlow.await(() -> !panel.loadingDialog.isShowing() && Inpaint.masks.size() == 2);
        AppFlow.idle();
        glIdle(screen);
        step(screen, R.id.ivUndo);
        // the undone Alter's result has no file
        ProcessingTask alter = (ProcessingTask) panel.history.redoStack.peek();
        alter.path = alter.title = alter.subtitle = null;
        Bitmap shown = panel.currentBitmap;
        step(screen, R.id.ivRedo);
        assertSame(shown, panel.currentBitmap);
        assertFalse(panel.currentBitmap.isRecycled());
    }

    /**
     * GO's main-thread follow-up (DispatchTask) on a removal that gave result; the step keeps the picture shown
     * before it (tag), the result (subtitle) and GO's masks A (hint) and B (label) as files, as the removal writes them.
     */
    static ImageRecord goFollowUp(RemovalPanelControl panel, Bitmap result) throws Exception {
        int w = result.getWidth(), h = result.getHeight();
        ImageRecord record = new ImageRecord(0);
        record.originalBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        record.originalBitmap.eraseColor(Color.WHITE);
        record.resultBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        record.tag = png(panel.currentBitmap, "lastShow");
        record.subtitle = png(result, "jfa");
        record.hint = png(record.originalBitmap, "tempMask");
        record.label = png(record.resultBitmap, "unMask");
        new DispatchTask(panel, Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), record, result).run();
        AppFlow.idle();
        return record;
    }

    /**
     * The native removal: GO's (JFA) copies the picture it is given and removes the n-th object, the pixel at (10 n, 0),
     * in blue; Alter's (Pixmix) keeps the masks it is given and fills the result blue. Both keep the pictures they are
     * given (sources).
     */
    @Implements(className = "com.prilaren.hotdl.gleffect.jni.RetouchJniUtil", isInAndroidSdk = false)
    public static class Inpaint extends ShadowRetouchJniUtil {
        static final List<Bitmap> masks = new CopyOnWriteArrayList<>();
        static final List<Bitmap> sources = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void inpaintJFA(Bitmap source, Bitmap maskA, Bitmap maskB, Bitmap result) {
            sources.add(source);
            int w = source.getWidth(), h = source.getHeight();
            int[] pixels = new int[w * h];
            source.getPixels(pixels, 0, w, 0, 0, w, h);
            result.setPixels(pixels, 0, w, 0, 0, w, h);
            result.setPixel(10 * sources.size(), 0, Color.BLUE);
        }

        @Implementation
        protected static void inpaintPixmix(Bitmap source, Bitmap maskA, Bitmap maskB, Bitmap result) {
            sources.add(source);
            Collections.addAll(masks, maskA, maskB);
            result.eraseColor(Color.BLUE);
        }
    }

    /**
     * Robolectric's canvas, which keeps no pixels, save that a fill kept to what is drawn (SRC_IN, as GO turns its
     * capture of the brushed marks opaque black) covers the whole bitmap, so GO's capture is not blank.
     */
    @Implements(Canvas.class)
    public static class Capture extends ShadowLegacyCanvas {
        @Implementation
        protected void drawColor(int color, PorterDuff.Mode mode) {
            Bitmap target = ReflectionHelpers.getField(this, "targetBitmap");
            if (mode == PorterDuff.Mode.SRC_IN && target != null) {
                target.eraseColor(color);
            }
        }
    }

    /** The bitmaps GLUtils uploaded into textures, on the GL thread. */
    @Implements(GLUtils.class)
    public static class Uploads {
        static final List<Bitmap> uploaded = new CopyOnWriteArrayList<>();

        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            uploaded.add(bitmap);
        }
    }

    /** Once the GL thread has run the work posted to it, bitmap is among what it uploaded into textures. */
    static void assertUploaded(RetouchActivity screen, Bitmap bitmap) {
        glIdle(screen);
        assertTrue(Uploads.uploaded.stream().anyMatch(b -> b == bitmap));
    }

    /** Waits until the GL thread has run the work posted to it. */
    static void glIdle(RetouchActivity screen) {
        AtomicBoolean ran = new AtomicBoolean();
        screen.surfaceView.renderHandler.post(() -> ran.set(true));
        AppFlow.await(ran::get);
    }

    /** Undo or redo (button) on the removal panel, and the texture upload it posts to the GL thread. */
    static void step(RetouchActivity screen, int button) {
        screen.findViewById(button).performClick();
        AppFlow.idle();
        glIdle(screen);
    }

    /** bitmap written as a PNG file under name; its path. */
    static String png(Bitmap bitmap, String name) throws Exception {
        File file = File.createTempFile(name, ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** The GL surface is shown and no view drawn over it holds a picture (the old photo). */
    static void assertSurfaceUncovered(RetouchActivity screen) {
        assertTrue(screen.surfaceView.isShown());
        ViewGroup edit = (ViewGroup) screen.surfaceView.getParent();
        for (int i = edit.indexOfChild(screen.surfaceView) + 1; i < edit.getChildCount(); i++) {
            View over = edit.getChildAt(i);
            assertFalse("covered by " + screen.getResources().getResourceEntryName(over.getId()),
                    over.isShown() && over instanceof ImageView && ((ImageView) over).getDrawable() != null);
        }
    }

    @Test
    public void whileBrushingTheMagnifierIsAFramedWindowInItsCornerOverThePhoto() throws Exception {
        RetouchActivity screen = open();
        // a finger goes down on the photo and moves, through the window as a device delivers it
        View window = screen.getWindow().getDecorView();
        int[] at = new int[2];
        screen.touchPointView.getLocationInWindow(at);
        float x = at[0] + screen.touchPointView.getWidth() * 0.6F, y = at[1] + screen.touchPointView.getHeight() * 0.5F;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + 30, y + 20, 0));
        AppFlow.idle();

        // the magnifier is a 100dp window 15dp in from the top left corner, not a cover over the whole photo
        float dp = screen.getResources().getDisplayMetrics().density;
        MagnifiersView magnifier = screen.magnifierView;
        assertEquals(View.VISIBLE, magnifier.getVisibility());
        assertEquals(100 * dp, magnifier.getWidth(), 1);
        assertEquals(100 * dp, magnifier.getHeight(), 1);
        assertEquals(15 * dp, magnifier.getX(), 1);
        assertEquals(15 * dp, magnifier.getY(), 1);
        // its frame is an edge that the magnified photo shows through, not a solid fill over it
        assertTrue(magnifier.frameView.getBackground().getOpacity() != PixelFormat.OPAQUE);
        // and it magnifies the mark under the finger: its layers centre on the point just brushed
        PointF brushed = screen.removalPanel.colorMaskView.lastTouch;
        MagnifierState looks = MagnifierState.instance;
        assertEquals(brushed.x, looks.touchPoint[0], 1);
        assertEquals(brushed.y, looks.touchPoint[1], 1);
        assertEquals(magnifier.getWidth() / 2F, looks.centerPoint[0], 1);
        assertEquals(magnifier.getHeight() / 2F, looks.centerPoint[1], 1);

        // on the photo the mark shows too: the cleanser's picture over it waits for the cleanser, while brushing and after the finger lifts
        assertEquals(1, screen.removalPanel.colorMaskView.strokes.size());
        assertFalse(screen.meshView.isShown());
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x + 30, y + 20, 0));
        AppFlow.idle();
        assertTrue(screen.removalPanel.colorMaskView.isShown());
        assertFalse(screen.meshView.isShown());
    }

    /** A finger drawn across the touch view from (x0, y0) to (x1, y1). */
    static void stroke(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x1, y1, 0));
        AppFlow.idle();
    }
}
