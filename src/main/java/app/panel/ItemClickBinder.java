package app.panel;

import android.view.View;

/**
 * Click listener for the beauty customize panel's buttons. Index 0 selects the AI correction mode,
 * 1 skin (mode 10), 2 tuning (mode 11), 3 opens the hint for the current mode, and 4 to 12 select
 * modes 1 to 9 (smooth, texture, eyebag, nasolabial, teeth, eyes, matte, highlight, lips).
 */
public final class ItemClickBinder implements View.OnClickListener {
    public final CustomizeEditPane pane;
    public final int index;

    public ItemClickBinder(CustomizeEditPane pane, int index) {
        this.pane = pane;
        this.index = index;
    }

    /**
     * Replaces any click listener on view with one carrying index.
     */
    public static void bind(CustomizeEditPane pane, int index, View view) {
        view.setOnClickListener(new ItemClickBinder(pane, index));
    }

    @Override
    public void onClick(View view) {
        switch (index) {
            case 0:
                pane.mode = 0;
                break;
            case 1:
                pane.mode = 10;
                break;
            case 2:
                pane.mode = 11;
                break;
            case 3:
                // Mode 0 and mode 1 both open the first hint page.
                pane.createDialog(Math.max(pane.mode - 1, 0), 3).show();
                return;
            default:
                pane.mode = index - 3;
                break;
        }
        pane.refreshUi();
    }
}
