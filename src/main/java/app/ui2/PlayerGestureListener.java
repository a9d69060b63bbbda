package app.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.view.ScanNoticeVideoView;

public class PlayerGestureListener implements GestureDetector.OnGestureListener {

    public final ScanNoticeVideoView v;

    public PlayerGestureListener(ScanNoticeVideoView view) {

        this.v = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // btnBack's visibility stands for both buttons. A touch while they are hidden shows them
        // and restarts skipTimer.
        if (v.btnBack.getVisibility() == View.INVISIBLE) {
            v.btnBack.setVisibility(View.VISIBLE);
            v.btnSkip.setVisibility(View.VISIBLE);
            v.skipTimer.start();
        }
        // The touch-down is never reported as consumed, even when it revealed the buttons.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
