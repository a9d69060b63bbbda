package app.dialog4;

import android.media.MediaPlayer;

/**
 * Starts the tutorial video once prepared. mode 1 loops it for as long as the dialog is open;
 * any other mode plays it once.
 */
public final class VideoDialogPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoTutorialDialog dialog;
    public final int mode;

    public VideoDialogPreparedListener(VideoTutorialDialog dialog, int mode) {
        this.dialog = dialog;
        this.mode = mode;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(mode == 1);
        dialog.binding.videoView.start();
    }
}
