package app.panel;

import android.view.View;

public final class AdjustPanelClickBinder {
}
