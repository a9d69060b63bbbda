/*
 * Turns touches into two callback streams. Single-finger down, move and up go to a TouchListener,
 * and two-finger pinch, rotate and drag go to a GestureListener. touchMode records the path taken
 * (1 single, 2 two-finger), and once two fingers have been seen, later single-finger moves are
 * dropped and the final lift ends the gesture. scale carries the committed zoom across gestures,
 * while lastScale, lastAngle, lastDistance and twoTouchCenter are the baselines for one gesture's
 * moves.
 */
package com.velnoza.enhancefox.view;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import app.util3.CommonUtils;

public class TouchPointView extends View {

    public TouchListener touchListener;

    public GestureListener gestureListener;

    public long downTime;
    public float downX;
    public float downY;

    public PointF lastPoint = new PointF(0, 0);
    public int touchMode = 0;
    /**
     * Zoom committed when a pinch ends; each new pinch multiplies its distance ratio onto it.
     */
    public float scale = 1.0f;
    public float lastScale = 1.0f;

    public double lastDistance = 0.0;
    public double lastAngle = 0.0;

    /**
     * Integer midpoint the drag offsets are measured from. It is set when the second finger lands
     * and rebased on each two-finger move as onDrag directs.
     */
    public Point twoTouchCenter;

    public TouchPointView(Context context) {
        super(context);
    }

    public TouchPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Limits scale to 1 through 8, so 0.5 becomes 1 and 9.2 becomes 8. lastScale is not touched.
     */
    public void clampScale() {
        if (scale < 1.0f) {
            scale = 1.0f;
        } else if (scale > 8f) {
            scale = 8f;
        }
    }

    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, between -180 and 180. Pointer 0 at
     * (10,10) and pointer 1 at (0,0) give 45. At least two pointers are required.
     */
    public final double angleOf(MotionEvent e) {
        double deltaX = e.getX(0) - e.getX(1);
        double deltaY = e.getY(0) - e.getY(1);
        return Math.toDegrees(Math.atan2(deltaY, deltaX));
    }

    public double distanceOf(MotionEvent e) {
        // Distance between the first two pointers; offsets of 3 and 4 give 5. Any other pointer
        // count returns 0.
        if (e.getPointerCount() == 2) {
            float x = e.getX(0) - e.getX(1);
            float y = e.getY(0) - e.getY(1);
            return Math.sqrt(x * x + y * y);
        }
        return 0;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.isEnabled()) {
            return false;
        }

        // Three or more fingers, or two fingers without a GestureListener, leave the event
        // unconsumed.
        if (event.getPointerCount() > 2) {
            return false;
        }

        if (event.getPointerCount() == 2) {
            //手指数量为2
            if (gestureListener == null) {
                return false;
            }
            touchMode = 2;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // The second finger's arrival sets the baselines: the distance, the angle and the
                // truncated midpoint of both pointers.
                case MotionEvent.ACTION_POINTER_DOWN:
                    lastDistance = distanceOf(event);
                    lastAngle = angleOf(event);
                    float x0 = event.getX(0);
                    float y0 = event.getY(0);
                    float x1 = event.getX(1);
                    float y1 = event.getY(1);
                    Point centerPoint0 = new Point((int) x0, (int) y0);
                    Point centerPoint1 = new Point((int) x1, (int) y1);
                    twoTouchCenter = new Point((centerPoint0.x + centerPoint1.x) / 2, (centerPoint0.y + centerPoint1.y) / 2);
                    gestureListener.onGestureStart();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // When one of two fingers lifts, the event still counts two pointers, so the
                    // pinch's final scale is committed here.
                    scale = lastScale;
                    break;
                case MotionEvent.ACTION_MOVE:
                    double distance = distanceOf(event);
                    double offsetangle = angleOf(event);
                    float rotateangle = (float) (offsetangle - lastAngle);
                    Point curCenterPoint0 = new Point((int) event.getX(0), (int) event.getY(0));
                    Point curCenterPoint1 = new Point((int) event.getX(1), (int) event.getY(1));
                    Log.e("TouchPointView", "handleTwoTouch: " + curCenterPoint0.toString() + " " + curCenterPoint1.toString());
                    Point currentCenterPoint = new Point((curCenterPoint0.x + curCenterPoint1.x) / 2, (curCenterPoint0.y + curCenterPoint1.y) / 2);
                    // The scale sent is absolute: a baseline of 100, a current distance of 150 and
                    // a committed scale of 2 give 3. A zero baseline makes the division yield
                    // Infinity or NaN.
                    lastScale = (float) (distance / lastDistance) * scale;
                    float dx = currentCenterPoint.x - twoTouchCenter.x;
                    float dy = currentCenterPoint.y - twoTouchCenter.y;
                    gestureListener.onScale(lastScale);
                    // When onRotate returns true, lastAngle is kept, so the next rotateangle is
                    // measured from the same baseline. When it returns false, the baseline moves
                    // to the current angle.
                    boolean hasRotated = gestureListener.onRotate(rotateangle);
                    int directionToMin = gestureListener.onDrag(dx, dy);
                    Log.e("TouchPointView", "handleTwoTouch: "
                            + twoTouchCenter.toString()
                            + currentCenterPoint.toString()
                            + " " + dx + ", " + dy);
                    // onDrag's result picks the axes to rebase. With 1 the old x is kept, so dx
                    // keeps accumulating, while y resets; 2 does the reverse; anything else resets
                    // both, so the next dx and dy are per-move steps.
                    if (directionToMin == 1) {
                        twoTouchCenter = new Point(twoTouchCenter.x, currentCenterPoint.y);
                    } else if (directionToMin == 2) {
                        twoTouchCenter = new Point(currentCenterPoint.x, twoTouchCenter.y);
                    } else {
                        twoTouchCenter = currentCenterPoint;
                    }
                    if (!hasRotated) {
                        lastAngle = offsetangle;
                    }
                    break;
            }
            invalidate();
            return true;
        }

        if (touchListener == null) {
            return false;
        }
        PointF point = new PointF(event.getX(), event.getY());
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 1;
                downX = event.getX();
                downY = event.getY();
                lastPoint = new PointF(event.getX(), event.getY());
                touchListener.onTouchDown(point);
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode != 2) {
                    // A move is reported only once CommonUtils.distance from the down point
                    // exceeds 10 and the finger has moved more than 1 on some axis since the last
                    // report.
                    if (CommonUtils.distance(downX, downY, event.getX(), event.getY()) <= 10) {
                        break;
                    }
                    if (Math.abs(event.getX() - lastPoint.x) <= 1 && Math.abs(event.getY() - lastPoint.y) <= 1) {
                        break;
                    }
                    touchListener.onTouchMove(point);
                    lastPoint = new PointF(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // After a two-finger gesture, the last lift ends it through onGestureEnd, and
                // onTouchUp is not called.
                if (touchMode == 2) {
                    gestureListener.onGestureEnd();
                } else {
                    long dt = System.currentTimeMillis() - downTime;
                    // A release within 200 ms and at most 10 from the down point counts as a
                    // click, which runs before onTouchUp.
                    if (dt <= 200 && CommonUtils.distance(downX, downY, event.getX(), event.getY()) <= 10) {
                        performClick();
                    }
                    touchListener.onTouchUp(point);
                }
                break;
        }
        return true;
    }


    public interface TouchListener {
        void onTouchDown(PointF point);

        void onTouchMove(PointF point);

        void onTouchUp(PointF point);
    }

    public interface GestureListener {
        void onGestureStart();

        boolean onRotate(float rotateangle);

        void onScale(float newscale);

        int onDrag(float dx, float dy);

        void onGestureEnd();
    }

}
