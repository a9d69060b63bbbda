package app.panel;

import android.view.View;

public final class ClickBinder {
    /**
     * Each call attaches a new listener, and i picks the mode as mapped in SelfieFilterModeClickListener.
     */
    public static void bindClick(SelfieFilterPanel p, int i, View view) {
        view.setOnClickListener(new SelfieFilterModeClickListener(p, i));
    }
}
