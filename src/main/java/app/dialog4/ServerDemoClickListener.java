package app.dialog4;

import android.view.View;

/**
 * Buttons of ServerDemoDialog: index 0 (ok) closes it, index 1 (the tip icon) closes it and
 * shows the demo.
 */
public final class ServerDemoClickListener implements View.OnClickListener {
    public final ServerDemoDialog dialog;
    public final int index;

    public ServerDemoClickListener(ServerDemoDialog dialog, int index) {
        this.dialog = dialog;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        if (index == 1 && dialog.listener != null) {
            dialog.listener.showDemo();
        }
    }
}
