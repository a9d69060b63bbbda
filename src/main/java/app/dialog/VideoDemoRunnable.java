/*
 * Runs one of three deferred steps on a QueryModelVideoDemoDialogView, chosen by type: 0 hides the
 * dialog, 1 sets the card's height from its width, and any other value restarts the demo video.
 */
package app.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDemoDialogView;

public final class VideoDemoRunnable implements Runnable {
    public final int type;
    public final QueryModelVideoDemoDialogView dialog;

    public VideoDemoRunnable(QueryModelVideoDemoDialogView queryModelVideoDemoDialogView, int type) {
        this.type = type;
        this.dialog = queryModelVideoDemoDialogView;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                QueryModelVideoDemoDialogView queryModelVideoDemoDialogView = this.dialog;
                // The view is hidden only when the context is an Activity that is neither
                // finishing nor destroyed; otherwise nothing changes.
                Activity activity = queryModelVideoDemoDialogView.getContext() instanceof Activity ? (Activity)queryModelVideoDemoDialogView.getContext() : null;
                if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                    queryModelVideoDemoDialogView.setVisibility(View.GONE);
                }
                return;
            }
            case 1: {
                QueryModelVideoDemoDialogView queryModelVideoDemoDialogView = this.dialog;
                View cardView = queryModelVideoDemoDialogView.cardView;
                if (cardView != null) {
                    // Keeps the card at a fixed aspect ratio.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                    layoutParams.width = queryModelVideoDemoDialogView.cardView.getWidth();
                    // Example: a 668 px wide card gets (int) (668 / 0.835) = 800 px of height; a
                    // width of 0 before the first layout gives 0.
                    layoutParams.height = (int) (queryModelVideoDemoDialogView.cardView.getWidth() / 0.835F);
                    queryModelVideoDemoDialogView.cardView.setLayoutParams(layoutParams);
                    queryModelVideoDemoDialogView.cardView.requestLayout();
                }
                return;
            }
            default: {
                QueryModelVideoDemoDialogView queryModelVideoDemoDialogView = this.dialog;
                // Seeking to 0 before start replays the video from its beginning instead of
                // resuming where it stopped.
                queryModelVideoDemoDialogView.videoView.seekTo(0);
                queryModelVideoDemoDialogView.videoView.start();
                return;
            }
        }
    }
}
