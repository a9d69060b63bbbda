/*
 * Routes every touch on this TouchPointView to the activity's ivTransparent view and returns its
 * result, so TouchPointView's own onTouchEvent never runs.
 */
package app.callback3;

import android.content.Context;
import android.view.MotionEvent;

import com.velnoza.enhancefox.activity.CropEditActivity;
import com.velnoza.enhancefox.view.TouchPointView;

public class CropTouchPointView extends TouchPointView {
    public final CropEditActivity activity;

    public CropTouchPointView(CropEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return activity.ivTransparent.onTouchEvent(event);
    }
}
