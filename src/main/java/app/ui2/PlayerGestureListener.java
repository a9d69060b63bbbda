/*
 * Gesture listener for a ScanNoticeVideoView: on a touch-down while the back button is hidden, it
 * shows the back and skip buttons and starts skipTimer. Every other callback does nothing and
 * returns false.
 */
package app.ui2;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.velnoza.enhancefox.view.ScanNoticeVideoView;

public class PlayerGestureListener implements GestureDetector.OnGestureListener {

    public final ScanNoticeVideoView videoView;

    public PlayerGestureListener(ScanNoticeVideoView view) {

        this.videoView = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // btnBack's visibility stands for both buttons, which are shown together; while they are
        // visible, further downs do not start the timer again.
        if (videoView.btnBack.getVisibility() == View.INVISIBLE) {
            videoView.btnBack.setVisibility(View.VISIBLE);
            videoView.btnSkip.setVisibility(View.VISIBLE);
            videoView.skipTimer.start();
        }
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
