package app.panel;

import android.view.View;

public final class ClickBinder {
    /**
     * Each call attaches a new listener, and i picks the mode as mapped in ModeClickListener2.
     */
    public static void bindClick(SelfieFilterPanel p, int i, View view) {
        view.setOnClickListener(new ModeClickListener2(p, i));
    }
}
