/*
 * Deferred task that sets an asset path on one of the three video views of a
 * QueryModelVideoDialogView, chosen by the type given at construction.
 */
package app.dialog;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class VideoPathRunnable implements Runnable {
    /**
     * 0 targets videoView, 1 videoView2 and any other value videoView3.
     */
    public final int type;
    public final QueryModelVideoDialogView dialogView;
    /**
     * Passed unchanged to setVideoAssetPath when run executes.
     */
    public final String assetPath;

    public VideoPathRunnable(QueryModelVideoDialogView videoView, String path,int playerType) {
        this.type = playerType;
        this.dialogView = videoView;
        this.assetPath = path;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                QueryModelVideoDialogView videoView = this.dialogView;
                videoView.videoView.setVideoAssetPath(this.assetPath);
                return;
            case 1:
                videoView = this.dialogView;
                videoView.videoView2.setVideoAssetPath(this.assetPath);
                return;
            default:
                videoView = this.dialogView;
                videoView.videoView3.setVideoAssetPath(this.assetPath);
                return;
        }
    }
}
