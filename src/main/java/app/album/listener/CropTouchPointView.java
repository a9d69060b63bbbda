/*
 * A touch-point view that hands every touch event to the activity's crop view and returns that
 * view's result. Whether an event is consumed is therefore decided by the crop view.
 */
package app.album.listener;

import android.content.Context;
import android.view.MotionEvent;

import com.velnoza.enhancefox.activity.album.AlbumADEditActivity;
import com.velnoza.enhancefox.view.TouchPointView;

public class CropTouchPointView extends TouchPointView {
    public final AlbumADEditActivity activity;

    public CropTouchPointView(AlbumADEditActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return activity.imgCropRect.onTouchEvent(event);
    }
}
