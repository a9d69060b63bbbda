/*
 * A TouchPointView that passes every touch event to the activity's imgCropRect and returns that
 * result as whether the event was consumed.
 */
package app.callback3;

import android.content.Context;
import android.view.MotionEvent;

import com.velnoza.enhancefox.activity.AdjustEditActivity;
import com.velnoza.enhancefox.view.TouchPointView;

public class AdjustTouchView extends TouchPointView {
    public final AdjustEditActivity activity;

    public AdjustTouchView(AdjustEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super.onTouchEvent is never called, so this view does no touch handling of its own.
        return activity.imgCropRect.onTouchEvent(event);
    }
}
