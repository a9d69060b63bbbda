package app.panel;

import android.view.View;

public final class AdjustPanelClickBinder {
    /**
     * replaces any click listener on view with an IndexedClickListener carrying i.
     */
    public static void bindClick(AdjustPanel adjustPanel, int i, View view) {
        view.setOnClickListener(new IndexedClickListener(adjustPanel, i));
    }
}
