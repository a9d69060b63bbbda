/*
 * Abstract view that turns touches into pan and pinch-zoom of one or two TargetMeshView targets,
 * while subclasses supply hit testing, dragging and pointer handling. ACTION_DOWN starts a gesture
 * only if hitTest accepts the point. Single-finger moves pan targetMesh when it is zoomed and
 * always call onDrag. A second finger calls setPinchBase to snapshot each mesh's offset and zoom,
 * and later moves call scaleTargets, which scales and translates relative to that snapshot.
 * targetMesh must be set before any move or pinch, since those paths use it without a null check;
 * originTargetMesh is optional.
 */
package app.ui2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.view.mesh.TargetMeshView;

import ui.mesh.MeshView;

import java.util.HashMap;

public abstract class MeshEditView extends View {

    public boolean moveEnabled = true;
    public Bitmap getDetectBitmap() {
        return null;
    }

    public abstract void moveTo(float x, float y);

    /**
     * 触碰测试 子类实现 返回是否触碰到自己
     *
     * @param x 画布坐标
     * @param y 画布坐标
     */
    public abstract boolean hitTest(float x, float y);

    /**
     * 拖拽 子类实现
     *
     * @param x the x
     * @param y the y
     */
    public abstract void onDrag(float x, float y);

    /**
     * 多指抬起时调用 子类实现
     *
     * @param x the x
     * @param y the y
     */
    public abstract void onPointerDown(float x, float y);

    /**
     * 抬起按键 子类实现
     *
     * @param x the x
     * @param y the y
     */
    public abstract void onPointerUp(float x, float y);

    /**
     * Set on each ACTION_UP; ACTION_DOWN is rejected only when the current time reads earlier than
     * this value.
     */
    public long lastDownTime;
    public boolean multiTouch = false;
    /**
     * True between gestures and after a second finger lifts; while it is true, moves are ignored
     * and ACTION_UP skips onPointerUp.
     */
    public boolean idle = true;
    public float centerX, centerY; //中心

    public Point detectOnlineCenter;
    public float lastTouchX; //上次的x
    public float lastTouchY;
    public float midX, midY;
    public float startDistance;

    public TargetMeshView targetMesh;
    public TargetMeshView originTargetMesh;

    public MeshEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        new HashMap<>();
    }

    /**
     * Example: fingers at (0,0) and (30,40) give a midpoint of (15,20) and a startDistance of 50.
     */
    public void setPinchBase(float x1, float y1, float x2, float y2) {
        if (targetMesh != null) {
            targetMesh.offsetX = targetMesh.lastX;
            targetMesh.offsetY = targetMesh.lastY;
            targetMesh.zoom = targetMesh.scale;
        }
        if (originTargetMesh != null) {
            originTargetMesh.offsetX = originTargetMesh.lastX;
            originTargetMesh.offsetY = originTargetMesh.lastY;
            originTargetMesh.zoom = originTargetMesh.scale;
        }
        midX = (x1 + x2) / 2;
        midY = (y1 + y2) / 2;
        startDistance = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    /**
     * Zoom is the finger-distance ratio times the snapshot zoom, capped at 3 using targetMesh's
     * zoom. With startDistance 50, zoom 2 and distance 100, the raw zoom 4 is over the cap, so
     * distance becomes 75 and the scale becomes 3. originTargetMesh gets the same capped ratio
     * times its own zoom. There is no lower limit, and the distance actually used is returned.
     */
    public float scaleTargets(float x, float y, float distance) {
        MeshView me = targetMesh;
        float newZoom = distance / startDistance * me.zoom;
        if (newZoom > 3) {
            distance = startDistance / me.zoom * 3;
        }
        // The translation is the midpoint's shift since the pinch began, added to the snapshot
        // offset, so the meshes follow the centre between the fingers.
        targetMesh.translate(x - midX + targetMesh.offsetX, y - midY + targetMesh.offsetY);
        targetMesh.scale(distance / startDistance * targetMesh.zoom);
        if (originTargetMesh != null) {
            originTargetMesh.translate(x - midX + originTargetMesh.offsetX, y - midY + originTargetMesh.offsetY);
            originTargetMesh.scale(distance / startDistance * originTargetMesh.zoom);
        }
        return distance;
    }

    /**
     * Lazily creates a (0,0) point, so callers never receive null.
     */
    public Point getDetectOnlineCenter() {
        if(null == detectOnlineCenter){
            setDetectOnlineCenter(new Point());
        }
        return detectOnlineCenter;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                // POINTER_DOWN implies at least two pointers, so index 1 exists; with more fingers
                // down, only the first two count.
                setPinchBase(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                break;
            case MotionEvent.ACTION_DOWN:
                if (System.currentTimeMillis() - lastDownTime < 0) return false;
                idle = false;
                multiTouch = false;
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // The hit-test result decides whether this view receives the rest of the gesture.
                return hitTest(event.getX(), event.getY());
            case MotionEvent.ACTION_MOVE:
                if (idle) break;
                if (!multiTouch) {
                    if (moveEnabled) {
                        float moveX = event.getX();
                        float moveY = event.getY();
                        // The target position is the finger movement since the last applied move,
                        // added to the mesh's lastX and lastY.
                        float moveToX = moveX - lastTouchX + targetMesh.lastX;
                        float moveToY = moveY - lastTouchY + targetMesh.lastY;
                        // Panning happens only when the scale differs from 1 by more than 0.01; at
                        // scale 1, lastTouch stays at the down point.
                        if (Math.abs(targetMesh.scale - 1.0) > 0.01) {
                            moveTo(moveToX, moveToY);
                            targetMesh.translate(moveToX, moveToY);
                            lastTouchX = moveX;
                            lastTouchY = moveY;
                        }
                    }
                    // onDrag runs on every single-finger move, whatever moveEnabled or the scale
                    // is.
                    onDrag(event.getX(), event.getY());
                } else {
                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);
                    // These locals shadow the fields, so the fields keep the pinch base from
                    // setPinchBase.
                    float midX = (x1 + x2) / 2;
                    float midY = (y1 + y2) / 2;
                    float distance = (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
                    scaleTargets(midX, midY, distance);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger ends the whole gesture, so the remaining finger's moves
                // are ignored until a new ACTION_DOWN.
                multiTouch = false;
                idle = true;
                // Both callbacks receive the position of pointer index 0, whichever finger lifted.
                onPointerDown(event.getX(), event.getY());
                onPointerUp(event.getX(), event.getY());
                return false;
            case MotionEvent.ACTION_UP:
                lastDownTime = System.currentTimeMillis();
                centerX = event.getX();
                centerY = event.getY();
                // After a pointer-up, idle is already true, so onPointerUp is not called a second
                // time here.
                if (!idle) {
                    onPointerUp(event.getX(), event.getY());
                }
                break;
        }
        return true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        //first measure onWindowFocusChanged
        if (hasWindowFocus) {
            // On focus, if no ACTION_UP has set a center yet, the center defaults to the middle of
            // the view.
            if (centerX == 0 && centerY == 0) {
                centerY = getHeight() / 2f;
                centerX = getWidth() / 2f;
            }
        }
    }

    public void setDetectOnlineCenter(Point detectOnlineCenter) {
        this.detectOnlineCenter = detectOnlineCenter;
    }

    public void setOriginTargetMeshView(TargetMeshView originTargetMesh) {
        this.originTargetMesh = originTargetMesh;
    }

    public void setTargetMeshView(TargetMeshView targetMesh) {
        this.targetMesh = targetMesh;
    }

}
