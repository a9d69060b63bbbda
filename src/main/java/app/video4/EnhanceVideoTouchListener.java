/*
 * Lets one finger pan the zoomed enhance video surface. Each move adds the distance travelled
 * since the previous event to the surface translation, then clamps the result so the scaled
 * surface cannot be dragged past its edges. A touch down records the starting point, and a touch
 * up only logs.
 */
package app.video4;

import android.graphics.PointF;

import app.dispatch3.LogHelper;

import com.velnoza.enhancefox.view.TouchPointView;
import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

public class EnhanceVideoTouchListener implements TouchPointView.TouchListener {

    public final EnhanceVideoView videoView;
    public PointF lastTouchPoint;

    public EnhanceVideoTouchListener(EnhanceVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onTouchDown(PointF touchPoint) {
        LogHelper.logFloat(new StringBuilder("onTouchDown: ").append(touchPoint.x).append(","), touchPoint.y, "SimpleVideoView");
        // onTouchMove reads lastTouchPoint, so a down event has to arrive before any move.
        lastTouchPoint = touchPoint;
    }

    @Override
    public void onTouchUp(PointF touchPoint) {
        LogHelper.logFloat(new StringBuilder("onTouchDown: ").append(touchPoint.x).append(","), touchPoint.y, "SimpleVideoView");
    }

    @Override
    public void onTouchMove(PointF touchPoint) {
        LogHelper.logFloat(new StringBuilder("onTouchDown: ").append(touchPoint.x).append(","), touchPoint.y, "SimpleVideoView");
        float dx = touchPoint.x - lastTouchPoint.x;
        float dy = touchPoint.y - lastTouchPoint.y;
        // Replacing lastTouchPoint on every move keeps dx and dy incremental: moving x from 100 to
        // 130 and then to 150 adds 30 and then 20.
        lastTouchPoint = touchPoint;

        float transX = dx + videoView.mSurface.getTranslationX();
        float transY = dy + videoView.mSurface.getTranslationY();
        float sW = videoView.mSurface.getWidth() * (videoView.mSurface.getScaleX() - 1) / 2.0f;
        // The overhang sets the pan limits. A surface 800 high at scale 2 gives sH 400, so Y may
        // range over −400..400; at scale 1 the limit is 0 and panning has no effect.
        float sH = videoView.mSurface.getHeight() * (videoView.mSurface.getScaleY() - 1) / 2.0f;

        // Keep the scaled surface from being dragged past its edges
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
}
