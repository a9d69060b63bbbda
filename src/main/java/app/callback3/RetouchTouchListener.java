/*
 * Receives touch down, move and up events from a TouchPointView and ignores all three. The
 * RetouchActivity argument is not stored.
 */
package app.callback3;

import android.graphics.PointF;

import com.velnoza.enhancefox.activity.RetouchActivity;
import com.velnoza.enhancefox.view.TouchPointView;

public class RetouchTouchListener implements TouchPointView.TouchListener {
    public RetouchTouchListener(RetouchActivity retouchActivity) {
    }

    @Override // com.velnoza.enhancefox.view.TouchPointView.TouchListener
    public void onTouchDown(PointF pointF) {
    }

    @Override // com.velnoza.enhancefox.view.TouchPointView.TouchListener
    public void onTouchMove(PointF pointF) {
    }

    @Override // com.velnoza.enhancefox.view.TouchPointView.TouchListener
    public void onTouchUp(PointF pointF) {
    }
}
