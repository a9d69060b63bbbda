/*
 * Mirrors the edit history's undo and redo availability onto the composite editor's undo and redo
 * buttons by setting their selected state.
 */
package app.callback3;

import android.widget.ImageView;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import edit.history.History;

public class SelectionCallback implements History.Listener {

    public final CompositeEditActivity activity;

    public SelectionCallback(CompositeEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setSelectedStates(boolean undoEnable, boolean redoEnable) {
        ImageView firstButton = activity.binding.undoButton;
        // Each binding view is null-checked on its own, so if one button is absent the other still
        // updates.
        if (firstButton != null) {
            firstButton.setSelected(undoEnable);
        }
        ImageView secondButton = activity.binding.redoButton;
        if (secondButton != null) {
            secondButton.setSelected(redoEnable);
        }
    }
}
