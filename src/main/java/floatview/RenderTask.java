/*
 * Holds the overlay's window, layout params and views in one lazily created shared instance, so
 * the service that adds the window and the tasks posted later reach the same objects. The drag
 * listener writes the finger's movement into layoutParams and pushes it to the window manager.
 */
package floatview;

import android.app.Service;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcontext.AppContextHolder;

/**
 * The views of the debug event overlay, shared by FloatViewService and the tasks it posts.
 */
public final class RenderTask {
    public static RenderTask instance;

    public Service service;
    public WindowManager windowManager;
    public LinearLayout container;
    public WindowManager.LayoutParams layoutParams;
    public TextView titleView;
    public TextView displayView;

    /**
     * Dragging the overlay moves its window with the finger.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        private float lastX;
        private float lastY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Returning true on ACTION_DOWN makes the view receive the MOVE events that
                // follow.
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Raw screen coordinates are used because the view moves with the window; the
                    // delta since the last event is added, then the reference point is reset.
                    layoutParams.x += (int) (event.getRawX() - lastX);
                    layoutParams.y += (int) (event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                    windowManager.updateViewLayout(container, layoutParams);
                    return true;
                default:
                    return false;
            }
        }
    };

    public static synchronized RenderTask getInstance() {
        if (instance == null) {
            instance = new RenderTask();
        }
        return instance;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before truncating rounds: 10dp at density 2.75 is 27.5, giving 28px.
        return (int) (dp * AppContextHolder.context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
