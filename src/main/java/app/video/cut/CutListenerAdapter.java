/*
 * Holds the cut activity for a DialogHelper listener; it declares no callback methods of its own.
 */
package app.video.cut;

import com.velnoza.enhancefox.activity.cut.CutActivity;

import app.dialog4.DialogHelper;

public class CutListenerAdapter implements DialogHelper.Listener {
    public final CutActivity activity;

    public CutListenerAdapter(CutActivity activity) {
        this.activity = activity;
    }
}
