/*
 * On a MediaPlayer error, calls stopPlayback(null) on one video view of a
 * QueryModelVideoDialogView, chosen by type, and reports the error as handled.
 */
package app.dialog;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

public final class VideoErrorListener implements MediaPlayer.OnErrorListener {
    /**
     * Maps like VideoCompletionListener: 0 to videoView3, 1 to videoView and any other value to
     * videoView2.
     */
    public final int type;
    public final QueryModelVideoDialogView videoView;

    public VideoErrorListener(QueryModelVideoDialogView videoView, int i) {
        this.type = i;
        this.videoView = videoView;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        switch (type) {
            case 0:
                int index = QueryModelVideoDialogView.defaultIndex;
                // Exceptions from stopPlayback are caught, so this callback always returns true.
                // MediaPlayer then treats the error as handled and does not call the completion
                // listener.
                try {
                    videoView.videoView3.stopPlayback(null);
                } catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            case 1:
                index = QueryModelVideoDialogView.defaultIndex;
                // Same handling for videoView; only the target view differs between the branches.
                try {
                    videoView.videoView.stopPlayback(null);
                } catch (Exception e){
                    e.printStackTrace();
                }
                return true;
            default:
                index = QueryModelVideoDialogView.defaultIndex;
                try {
                    videoView.videoView2.stopPlayback(null);
                } catch (Exception e){
                    e.printStackTrace();
                }
                return true;
        }
    }
}
