package app.video.cut;

import app.media.metadata.MediaMetadata;
import app.preview.PreviewController;
import source.VideoSource;

/**
 * CutActivity's preview session: one PreviewController playing the imported video with its own
 * audio. controller and player name the same controller.
 */
public class RunnableTask {
    public final PreviewController controller;
    public final PreviewController player;
    /** CutActivity's playerInited when the session was made (an earlier player came up). */
    public final boolean playerInited;

    public RunnableTask(MediaMetadata metadata, boolean playerInited) {
        this.controller = new PreviewController(new VideoSource(metadata, 0L, 2, "裁剪页"));
        this.player = controller;
        this.playerInited = playerInited;
    }

    public boolean isPlaying() {
        return controller.isPlaying();
    }
}
