/*
 * Press-and-hold compare control for the retouch screen. Down shows imageView and hides the
 * editing views; up or cancel reverses that. In editMode 2 with quickRepairMode 1 only the mesh
 * view is swapped. Otherwise the surface view and back image view are swapped, along with the
 * removal panel's two masks when that panel is showing.
 */
package app.callback3;

import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.activity.RetouchActivity;
import app.billing.Analytics;

public class RetouchCompareTouchListener implements View.OnTouchListener {

    public final RetouchActivity activity;

    public RetouchCompareTouchListener(RetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Pressing shows the untouched image for comparison, releasing restores the edit views
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.editMode == 2 && activity.quickRepairMode == 1) {
                // imageView first gets the cleanser view's current scale and offsets through the
                // activity, so the compared image matches the zoomed view.
                activity.applyScale(activity.cleanserTouchView.getCurrScale());
                activity.applyTranslation(activity.cleanserTouchView.getCurrXOffset(), activity.cleanserTouchView.getCurrYOffset());
                activity.imageView.setVisibility(View.VISIBLE);
                activity.meshView.setVisibility(View.INVISIBLE);
            } else {
                activity.imageView.setVisibility(View.VISIBLE);
                activity.surfaceView.setVisibility(View.INVISIBLE);
                activity.backImageView.setVisibility(View.INVISIBLE);
                if (activity.removalPanel != null && activity.removalPanel.showing) {
                    // Masks are set to GONE on press but to VISIBLE on release.
                    activity.removalPanel.maskView.setVisibility(View.GONE);
                    activity.removalPanel.primaryMask.setVisibility(View.GONE);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // The analytics event fires only on a real release, not on cancel.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                Analytics.sendEvent("编辑页_杂物擦除_长按对比", "2.0");
            }

            if (activity.editMode == 2 && activity.quickRepairMode == 1) {
                activity.imageView.setVisibility(View.INVISIBLE);
                activity.meshView.setVisibility(View.VISIBLE);
            } else {
                activity.imageView.setVisibility(View.INVISIBLE);
                activity.surfaceView.setVisibility(View.VISIBLE);
                activity.backImageView.setVisibility(View.VISIBLE);
                if (activity.removalPanel != null && activity.removalPanel.showing) {
                    activity.removalPanel.maskView.setVisibility(View.VISIBLE);
                    activity.removalPanel.primaryMask.setVisibility(View.VISIBLE);
                }
            }
        }

        event.getAction();
        // Returning true consumes every event, which keeps the later UP or CANCEL coming to this
        // listener.
        return true;
    }
}
