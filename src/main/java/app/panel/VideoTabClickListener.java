/*
 * Turns taps on BodyCustomizeEditPane's mode tabs into a mode change: the index fixed at
 * construction picks the mode, the pane redraws, and the callback is told.
 */
package app.panel;

import android.view.View;

import com.prilaren.prettyo.activity.video.VideoEditActivity.EditPanelCallbackImpl;

public final class VideoTabClickListener implements View.OnClickListener {
    public final int index;
    public final BodyCustomizeEditPane panel;

    public VideoTabClickListener(BodyCustomizeEditPane p, int i) {
        this.index = i;
        this.panel = p;
    }

    @Override
    public final void onClick(View view) {
        // The mode is index plus one for indices 0 to 2, and any other index, negatives included,
        // selects mode 4. For example, index 1 sets currentMode 2.
        switch (index) {
            case 0: {
                BodyCustomizeEditPane p = this.panel;
                // currentMode is set before refreshViews so the redraw shows the new mode, and
                // before the callback so it reads the updated value.
                p.currentMode = 1;
                p.refreshViews();
                // With a null callback the mode is still changed and redrawn; a callback of any
                // type other than EditPanelCallbackImpl makes the cast throw.
                BodyCustomizeEditPane.PanelCallback callback = p.callback;
                if (callback != null) {
                    ((EditPanelCallbackImpl) callback).onModeSelected(p.currentMode);
                    return;
                }
                return;
            }
            case 1: {
                BodyCustomizeEditPane p2 = this.panel;
                p2.currentMode = 2;
                p2.refreshViews();
                BodyCustomizeEditPane.PanelCallback callback2 = p2.callback;
                if (callback2 != null) {
                    ((EditPanelCallbackImpl) callback2).onModeSelected(p2.currentMode);
                    return;
                }
                return;
            }
            case 2: {
                BodyCustomizeEditPane p3 = this.panel;
                p3.currentMode = 3;
                p3.refreshViews();
                BodyCustomizeEditPane.PanelCallback callback3 = p3.callback;
                if (callback3 != null) {
                    ((EditPanelCallbackImpl) callback3).onModeSelected(p3.currentMode);
                    return;
                }
                return;
            }
            default: {
                BodyCustomizeEditPane p4 = this.panel;
                p4.currentMode = 4;
                p4.refreshViews();
                BodyCustomizeEditPane.PanelCallback callback4 = p4.callback;
                if (callback4 != null) {
                    ((EditPanelCallbackImpl) callback4).onModeSelected(p4.currentMode);
                    return;
                }
                return;
            }
        }
    }
}
