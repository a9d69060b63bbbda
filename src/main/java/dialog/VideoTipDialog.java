package dialog;

import android.content.Context;

import app.dialog4.VideoTutorialDialog;

/**
 * A tip shown as a short looping video; playback restarts on completion (VideoLoopListener
 * kind 5).
 */
public class VideoTipDialog extends VideoTutorialDialog {
    public VideoTipDialog(Context context) {
        super(context);
    }
}
