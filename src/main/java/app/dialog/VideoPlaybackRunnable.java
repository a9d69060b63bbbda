/*
 * Deferred actions on a QueryModelVideoDialogView, picked by type: 0 hides the dialog, 1 fixes the
 * card's height from its width, and 2, 3 and any other value rewind and restart videoView,
 * videoView2 and videoView3. VideoPreparedListener posts types 2 to 4 once a player is prepared.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class VideoPlaybackRunnable implements Runnable {
    public final int type;
    public final QueryModelVideoDialogView videoView;

    public VideoPlaybackRunnable(QueryModelVideoDialogView videoView,int i) {
        this.type = i;
        this.videoView = videoView;
    }

    @Override
    public final void run() {
        RelativeLayout.LayoutParams layoutParams;
        Activity activity;
        boolean isDestroyed;
        switch (this.type) {
            case 0:
                FrameLayout frameLayout = videoView;
                // The dialog is hidden only when its context is an Activity that is neither
                // finishing nor destroyed; with any other context nothing happens.
                if (frameLayout.getContext() instanceof Activity) {
                    activity = (Activity) frameLayout.getContext();
                } else {
                    activity = null;
                }
                if (activity != null) {
                    if (activity.isFinishing()) {
                        isDestroyed = true;
                    } else {
                        isDestroyed = activity.isDestroyed();
                    }
                    if (!isDestroyed) {
                        frameLayout.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                QueryModelVideoDialogView queryModelVideoDialogView = videoView;
                if (queryModelVideoDialogView.cardView != null) {
                    layoutParams = (RelativeLayout.LayoutParams) queryModelVideoDialogView.cardView.getLayoutParams();
                    // Pins the width to the card's current laid-out width; getWidth is 0 before
                    // the first layout pass, which would give a height of 0 too.
                    layoutParams.width = videoView.cardView.getWidth();
                    // Height is width / 0.835, cast down to int: a width of 835 gives 1000, and a
                    // width of 500 gives 598.
                    layoutParams.height = (int) (((float) videoView.cardView.getWidth()) / 0.835f);
                    queryModelVideoDialogView.cardView.setLayoutParams(layoutParams);
                    queryModelVideoDialogView.cardView.requestLayout();
                    return;
                }
                return;
            case 2:
                queryModelVideoDialogView = videoView;
                // Seeking to 0 before start makes each run begin at the start of the clip.
                queryModelVideoDialogView.videoView.seekTo(0);
                queryModelVideoDialogView.videoView.start();
                return;
            case 3:
                queryModelVideoDialogView = videoView;
                queryModelVideoDialogView.videoView2.seekTo(0);
                queryModelVideoDialogView.videoView2.start();
                return;
            default:
                queryModelVideoDialogView = videoView;
                queryModelVideoDialogView.videoView3.seekTo(0);
                queryModelVideoDialogView.videoView3.start();
                return;
        }
    }
}
