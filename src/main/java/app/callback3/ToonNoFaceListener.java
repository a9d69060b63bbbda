package app.callback3;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;

import app.dialog4.NoFaceDialog;

/**
 * The toon screen's answer to its no-face dialog: closing the dialog closes the screen (see
 * NoFaceDialog.dismiss). kind tells which of the screen's prompts made it; the no-face one is 2.
 */
public class ToonNoFaceListener implements NoFaceDialog.NoFaceListener {
    public final ToonPhotoActivity activity;
    public final int kind;

    public ToonNoFaceListener(ToonPhotoActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }
}
