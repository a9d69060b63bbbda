/*
 * Gives a view a ModeClickListener carrying index i, replacing any click listener it had.
 */
package app.panel;

import android.view.View;

public final class ViewClickBinder {
    public static void bindClick(AdjustFilterPanel adjustFilterPanel, int i, View view) {
        view.setOnClickListener(new ModeClickListener(adjustFilterPanel, i));
    }
}
