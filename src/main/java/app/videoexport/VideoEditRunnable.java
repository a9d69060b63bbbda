/*
 * Runs small deferred edit-screen jobs chosen by action: placing the tool list, saving the
 * project, syncing the face and body timelines to the playhead, and removing an overlay before
 * seeking to the trim start. The last two jobs first check that the activity is not destroyed and
 * has a drawer.
 */
package app.videoexport;

import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.util.AppUtils;
import com.prilaren.prettyo.activity.video.VideoEditActivity;

import app.billing.ProjectDataManager;

public final class VideoEditRunnable implements Runnable {
    public final int action;
    public final VideoEditActivity activity;

    public VideoEditRunnable(VideoEditActivity videoEditActivity, int i) {
        this.action = i;
        this.activity = videoEditActivity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                VideoEditActivity videoEditActivity = this.activity;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoEditActivity.binding.toolList.getLayoutParams();
                // For example, a 1080 px wide screen at 3x density gives 1080 - 360 = 720 px,
                // leaving the list 120 dp from the right edge.
                lp.leftMargin = (BaseApplication.screenWidth - AppUtils.dpToPx(120.0f));
                videoEditActivity.binding.toolList.setLayoutParams(lp);
                return;
            case 1:
                VideoEditActivity videoEditActivity2 = this.activity;
                ProjectDataManager dataManager = ProjectDataManager.getInstance();
                dataManager.saveProjectAsync(videoEditActivity2.project);
                return;
            case 2:
                VideoEditActivity videoEditActivity3 = this.activity;
                if (videoEditActivity3.isDestroyed() || videoEditActivity3.videoDrawer == null) {
                    return;
                }
                // Each timeline moves only while its panel is showing, so a hidden panel's
                // timeline keeps its old time.
                if (videoEditActivity3.faceTimeline != null && videoEditActivity3.getFacePanel().isShowing) {
                    videoEditActivity3.faceTimeline.onTimeChanged(videoEditActivity3.videoDrawer.getCurrentPosition());
                }
                if (videoEditActivity3.bodyTimeline != null && videoEditActivity3.getBodyPanel().isShowing) {
                    videoEditActivity3.bodyTimeline.onTimeChanged(videoEditActivity3.videoDrawer.getCurrentPosition());
                    return;
                }
                return;
            // Any action other than 0, 1 and 2 lands here.
            default:
                VideoEditActivity videoEditActivity4 = this.activity;
                if (videoEditActivity4.isDestroyed() || videoEditActivity4.videoDrawer == null) {
                    return;
                }
                videoEditActivity4.binding.overlayContainer.removeView(videoEditActivity4.binding.dividerView);
                videoEditActivity4.binding.seventhLayout.setVisibility(View.INVISIBLE);
                videoEditActivity4.seekTo(videoEditActivity4.startTime, false, true);
                return;
        }
    }
}
