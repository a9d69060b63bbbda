/*
 * Checks three gesture views with MotionEvents built by hand and sent straight to onTouchEvent.
 * TransformView's calls to a TouchListener are recorded by Recorder, whose onDown result decides
 * whether the rest of a gesture is passed on. ScrollRulerLayout's RulerView is dragged while its
 * reported values and touch start and end are collected. A MeshEditView subclass drives a
 * TargetMeshView holding a 200 x 100 bitmap through a drag, a pinch and a pan, and the mesh's
 * scale and point coordinates are checked.
 */
package com.velnoza.enhancefox.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.prilaren.prettyo.view.manual.BaseTouchView;
import com.prilaren.prettyo.view.manual.TransformView;
import com.velnoza.enhancefox.view.mesh.TargetMeshView;
import com.velnoza.enhancefox.view.ruler.RulerView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

import app.ui2.MeshEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Touch handling of the edit screens' gesture views: which finger events reach the screen, and the
 * value ruler's drag maths.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TouchViewsTest {

    /**
     * One pointer at (x, 10), with down time and event time both now; the 10 shows up in the
     * recorded mesh drags below.
     */
    private static MotionEvent event(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 10f, 0);
    }

    private static MotionEvent twoFingers(int action) {
        // By default the two fingers sit 50 apart, at x 0 and 50.
        return twoFingers(action, 0f, 50f);
    }

    /**
     * Builds a two-finger event with pointer ids 0 and 1. The y values keep the PointerCoords
     * default of 0. The action may carry a pointer index, as POINTER_DOWN or POINTER_UP with index
     * 1 shifted by ACTION_POINTER_INDEX_SHIFT for the second finger.
     */
    private static MotionEvent twoFingers(int action, float x0, float x1) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[0].id = 0;
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[1].x = x1;
        // Pointer count 2, no meta or button state, precision 1 on both axes, and zero for device,
        // edge flags, source and flags.
        return MotionEvent.obtain(now, now, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /**
     * Records each listener callback by name; the value of accept is what onDown returns and so
     * decides whether the gesture is taken.
     */
    private static class Recorder implements BaseTouchView.TouchListener {
        final List<String> calls = new ArrayList<>();
        boolean accept;

        @Override public boolean onDown(MotionEvent ev) { calls.add("down"); return accept; }
        @Override public void onMove(MotionEvent ev) { calls.add("move"); }
        @Override public void onPointerDown(MotionEvent ev) { calls.add("pointerDown"); }
        @Override public void onTwoPointerMove(MotionEvent ev) { calls.add("pinch"); }
        @Override public void onPointerRelease(MotionEvent ev) { calls.add("pointerUp"); }
        @Override public void onUp(MotionEvent ev) { calls.add("up"); }
    }

    @Test
    public void transformViewForwardsAGestureOnlyWhenItsDownWasTaken() {
        TransformView view = new TransformView(RuntimeEnvironment.getApplication(), null);
        Recorder recorder = new Recorder();
        view.setOnTouchListener(recorder);

        // With the down accepted, every stage of a one-then-two-finger gesture must reach the
        // listener, in this order.
        recorder.accept = true;
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0f));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 5f));
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE));
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 5f));
        assertEquals(List.of("down", "move", "pointerDown", "pinch", "pointerUp", "up"), recorder.calls);

        // A refused down keeps the rest of the gesture from the screen.
        recorder.calls.clear();
        // The same view is reused; the up above ended the earlier gesture, so this down starts a
        // new one.
        recorder.accept = false;
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 0f));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 5f));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 5f));
        assertEquals(List.of("down"), recorder.calls);
    }

    @Test
    public void rulerDragPicksStepValuesWithinRangeAndReportsTouches() {
        // Measured and laid out at 600 x 100 by hand, so the ruler's tick gap is set before the
        // drag.
        ScrollRulerLayout ruler = new ScrollRulerLayout(RuntimeEnvironment.getApplication());
        ruler.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        ruler.layout(0, 0, 600, 100);
        List<String> values = new ArrayList<>();
        List<String> touches = new ArrayList<>();
        ruler.setScrollSelected(values::add);
        ruler.setTouchCallback(new RulerView.TouchListener() {
            @Override public void onTouchStart() { touches.add("start"); }
            @Override public void onTouchEnd() { touches.add("end"); }
        });
        // 0 to 100 in steps of 5 gives 21 possible values.
        ruler.setRange(0, 100, 5);
        ruler.setCurrentItem("50");
        assertEquals(50, ruler.rulerView.value);
        // Setting the value in code reports nothing to the scroll callback.
        assertEquals(List.of(), values);

        RulerView view = ruler.rulerView;
        float gap = view.gap;
        // Dragging left by two ticks raises the value by two steps.
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 300f));
        // Moving the finger left by two gaps adds two steps of 5 to 50. The callback gets 60 once,
        // as the string "60".
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 300f - 2 * gap));
        assertEquals(List.of("60"), values);
        // Far past the end stops at the maximum.
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, -5000f));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, -5000f));
        assertEquals(List.of("60", "100"), values);
        // The touch callback fires once at the down and once at the up, and not on the moves.
        assertEquals(List.of("start", "end"), touches);

        // Text that is no number puts the ruler at its minimum.
        ruler.setCurrentItem("abc");
        assertEquals(0, view.value);
    }

    /** The edit view of a retouch tool, taking the gestures and moving the mesh. */
    private static class EditView extends MeshEditView {
        /**
         * Keeps each drag as "x,y", so the test can check the coordinates MeshEditView passes on.
         */
        final List<String> drags = new ArrayList<>();

        EditView() {
            super(RuntimeEnvironment.getApplication(), null);
        }

        /**
         * hitTest always returns true, so every down counts as a hit; the other hooks do nothing.
         */
        @Override public void moveTo(float x, float y) { }
        @Override public boolean hitTest(float x, float y) { return true; }
        @Override public void onDrag(float x, float y) { drags.add(x + "," + y); }
        @Override public void onPointerDown(float x, float y) { }
        @Override public void onPointerUp(float x, float y) { }
    }

    @Test
    public void pinchZoomsTheMeshUpToThreeAndPansOnlyWhenZoomed() {
        TargetMeshView mesh = new TargetMeshView(RuntimeEnvironment.getApplication(), null);
        mesh.setBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        // The 200 x 100 bitmap fits a 400 x 400 view at scale 2, the smaller of 400 / 200 and 400
        // / 100. It is drawn 400 x 200, starting at y (400 − 200) / 2 = 100.
        mesh.layout(0, 0, 400, 400);
        // Fitted and centred: 400x200 from y 100.
        assertEquals(100f, mesh.meshPoints[1], 0.01f);
        // meshPoints holds x, y pairs row by row. Index meshWidth * 2 is the x of the point
        // meshWidth along the first row, and the expected width of 400 places it at the right
        // edge.
        float width = mesh.meshPoints[mesh.meshWidth * 2] - mesh.meshPoints[0];
        assertEquals(400f, width, 0.01f);

        EditView view = new EditView();
        view.setTargetMeshView(mesh);
        // A one-finger drag at scale 1 leaves the mesh where it is.
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100f));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 140f));
        // At scale 1 the left edge stays at x 0, yet the drag still reaches onDrag with the
        // finger's coordinates.
        assertEquals(0f, mesh.meshPoints[0], 0.01f);
        assertEquals(List.of("140.0,10.0"), view.drags);

        // Fingers 100 apart spread to 400: four times, held at three.
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150f, 250f));
        // The fingers start 100 apart, at 150 and 250, and end 400 apart, at 0 and 400. That is a
        // ratio of 4, which is held at a scale of 3.
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 0f, 400f));
        assertEquals(3f, mesh.scale, 0.001f);
        // At scale 3 the first row's width is 3 × 400 = 1200.
        assertEquals(3 * width, mesh.meshPoints[mesh.meshWidth * 2] - mesh.meshPoints[0], 0.1f);
        // The second finger is lifted before the first, as the pointer index in the action says.
        view.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0f, 400f));
        view.onTouchEvent(event(MotionEvent.ACTION_UP, 0f));

        // Zoomed in, a drag moves the mesh with the finger.
        float left = mesh.meshPoints[0];
        view.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100f));
        view.onTouchEvent(event(MotionEvent.ACTION_MOVE, 130f));
        // The finger moved 130 − 100 = 30 px, and the mesh's left edge moves the same 30 px.
        assertEquals(left + 30f, mesh.meshPoints[0], 0.1f);
    }
}
