/*
 * A trial-dialog listener that holds the colorize edit activity and declares no methods of its
 * own.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import app.dialog4.TrialDialog;

public class ColorizeEditCallback implements TrialDialog.TrialListener {
    public final ColorizeEditActivity activity;

    public ColorizeEditCallback(ColorizeEditActivity activity) {
        this.activity = activity;
    }
}
