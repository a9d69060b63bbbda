package app.album.listener;

import app.dialog4.PreviewDialog;

/**
 * Plays the downloaded preview at path in the dialog, looping, while the dialog is still shown.
 */
public final class DialogUpdateTask implements Runnable {
    public final PreviewDialog dialog;
    public final String path;

    public DialogUpdateTask(PreviewDialog dialog, String path) {
        this.dialog = dialog;
        this.path = path;
    }

    @Override
    public final void run() {
        if (!dialog.isShowing()) {
            return;
        }
        dialog.binding.videoView.setVideoPath(path);
        dialog.binding.videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        dialog.binding.videoView.start();
    }
}
