package enhance;

import android.view.View;

import com.velnoza.enhancefox.activity.EnhanceEditActivity;

import popup.BasicModeNoticeDialog;

/**
 * The button of the one-time basic mode notice: it only closes the notice, the screen has
 * already switched to the basic tab.
 */
public final class BasicModeNoticeListener implements View.OnClickListener {
    public final EnhanceEditActivity activity;
    public final BasicModeNoticeDialog dialog;

    public BasicModeNoticeListener(EnhanceEditActivity activity, BasicModeNoticeDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
