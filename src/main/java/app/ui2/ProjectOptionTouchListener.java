/*
 * Closes a ProjectOptionView on a tap: the press point is saved into the view's lastTouchX and
 * lastTouchY, and release near that point starts its hide animation.
 */
package app.ui2;

import android.view.MotionEvent;
import android.view.View;

import app.util2.AppUtils;

import com.velnoza.enhancefox.view.ProjectOptionView;

public class ProjectOptionTouchListener implements View.OnTouchListener {

    public final ProjectOptionView view;

    public ProjectOptionTouchListener(ProjectOptionView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.view.lastTouchX = event.getX();
                this.view.lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                // Below 10 from pointDistancePow counts as a tap; longer travel keeps the view
                // open. Every event is consumed by returning true.
                if (AppUtils.pointDistancePow(this.view.lastTouchX, this.view.lastTouchY, event.getX(), event.getY()) < 10) {
                    this.view.hideWithAnimation();
                }
                break;
        }
        return true;
    }
}
