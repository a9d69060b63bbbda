/*
 * Feeds the crop strip's drag events into the activity. The left and right handles set startTime
 * and endTime in microseconds. Moving the position pauses playback, stores it as currentPosition
 * and seeks the player there when a session exists.
 */
package app.video.cut;

import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.velnoza.enhancefox.view.VideoCropProgressView;

public class VideoCropListener implements VideoCropProgressView.VideoCropMoveListener {
    public final CutActivity activity;

    public VideoCropListener(CutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftChanged(long us) {
        activity.startTime = us;
    }

    @Override
    public void onRightChanged(long us) {
        activity.endTime = us;
    }

    @Override
    public void onTouchEnd() {
    }

    @Override
    public void onPositionChanged(long us) {
        CutActivity activity = this.activity;
        activity.pausePlayer();
        CutActivity activity2 = this.activity;
        // The stored position is where ToolbarClickListener resumes looped play.
        activity2.currentPosition = us;
        if (activity2.playerSession != null) {
            activity2.playerSession.player.seekTo(us);
        }
    }
}
