package dialog;

import android.content.Context;

import app.dialog4.VideoTutorialDialog;

/**
 * A feature demo shown as a video; playback restarts on completion (VideoLoopListener kind 6).
 */
public class VideoDemoDialog extends VideoTutorialDialog {
    public VideoDemoDialog(Context context) {
        super(context);
    }
}
