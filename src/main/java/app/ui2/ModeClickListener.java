/*
 * Hides a SelectBasicModeView and asks its callback to switch mode, passing 2 when viewId is 0 and
 * 1 for any other id. The callback must be an EnhanceEditCallback3 for the cast to succeed; with a
 * null callback, the click only hides the view.
 */
package app.ui2;

import android.view.View;

import com.velnoza.enhancefox.view.SelectBasicModeView;

import app.callback3.EnhanceEditCallback3;

public final class ModeClickListener implements View.OnClickListener {

    public final int viewId;
    public final SelectBasicModeView view;

    @Override
    public final void onClick(View v) {
        switch (viewId) {
            case 0:
                view.setVisibility(View.GONE);
                final SelectBasicModeView.ModeCallback callback = view.callback;
                if (callback != null) {
                    ((EnhanceEditCallback3) callback).switchMode(2);
                }
                break;
            default:
                view.setVisibility(View.GONE);
                final SelectBasicModeView.ModeCallback basicCallback = view.callback;
                if (basicCallback != null) {
                    ((EnhanceEditCallback3) basicCallback).switchMode(1);
                }
                break;
        }
    }

    public ModeClickListener(SelectBasicModeView view, int viewId) {
        this.viewId = viewId;
        this.view = view;
    }

}
