/*
 * Handles pinch gestures on the simple video preview. It applies the scale to the surface, limited
 * to 1x to 8x, then pulls the translation back so no gap opens at the edges. The start, end and
 * drag callbacks only log, and rotation is refused.
 */
package app.video4;

import android.util.Log;

import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;

public class SimpleVideoGestureListener implements TouchPointView.GestureListener {

    public final SimpleVideoView videoView;

    public SimpleVideoGestureListener(SimpleVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onGestureStart() {
        Log.e("SimpleVideoView", "onDoubleDown: ");
    }

    @Override
    public void onGestureEnd() {
        Log.e("SimpleVideoView", "onDoubleUp: ");
    }

    @Override
    public void onScale(float scale) {
        Log.e("SimpleVideoView", "onDoubleScale: " + scale);
        Log.e("SimpleVideoView", "onScale: " + scale);
        // Zoom is limited to 1x..8x, then the surface is pulled back inside its edges
        float clampedScale = Math.min(Math.max(1.0f, scale), 8.0f);
        videoView.mSurface.setScaleX(clampedScale);
        videoView.mSurface.setScaleY(clampedScale);

        float transX = videoView.mSurface.getTranslationX();
        float transY = videoView.mSurface.getTranslationY();
        // sW and sH are the overhang per side. For example, a surface 600 wide at scale 2
        // overhangs by 600 × 1 / 2 = 300, so translation X is kept within −300..300.
        float sW = videoView.mSurface.getWidth() * (videoView.mSurface.getScaleX() - 1) / 2.0f;
        float sH = videoView.mSurface.getHeight() * (videoView.mSurface.getScaleY() - 1) / 2.0f;

        // Shrinking the zoom can leave an old offset out of range. With sW now 300, a transX of
        // −450 fails transX + sW < 0 and becomes −300.
        if (transX - sW > 0) {
            transX -= (transX - sW);
        } else if (transX + sW < 0) {
            transX -= (transX + sW);
        }
        if (transY - sH > 0) {
            transY -= (transY - sH);
        } else if (transY + sH < 0) {
            transY -= (transY + sH);
        }
        videoView.mSurface.setTranslationX(transX);
        videoView.mSurface.setTranslationY(transY);
    }

    @Override
    public boolean onRotate(float angle) {
        // Rotation is reported as not handled.
        return false;
    }

    @Override
    public int onDrag(float dx, float dy) {
        Log.e("SimpleVideoView", "onDoubleTranslation: " + dx + "," + dy);
        return 0;
    }
}
