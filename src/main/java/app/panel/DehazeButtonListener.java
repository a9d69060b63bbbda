/*
 * Turns a click into one call on the owner panel's listener, chosen by the index fixed at
 * construction: 0 closes, 1 resets, 2 steps the angle and reports it, 3 snaps with 0, and any
 * other index snaps with 1.
 */
package app.panel;

import android.view.View;

public final class DehazeButtonListener implements View.OnClickListener {
    public final CorrectScalePanel owner;

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 0:
                this.owner.listener.onClose();
                break;
            case 1:
                this.owner.listener.reset();
                break;
            case 2:
                // rotate by -90 degrees, keeping the angle within [-360, 360]
                CorrectScalePanel menuPopup = owner;
                // Example: an angle of -360 becomes -450, which is below -360, so 360 is added to
                // give -90.
                menuPopup.angle = menuPopup.angle - 90;
                if(menuPopup.angle < -360){
                    menuPopup.angle += 360;
                }
                if(menuPopup.angle > 360){
                    menuPopup.angle -= 360;
                }
                // The listener gets the angle after the wrap, so the reported value is the same
                // one stored on the panel.
                menuPopup.listener.onScaleValue(menuPopup.angle);
                break;
            case 3:
                this.owner.listener.onAngleSnap(0);
                break;
            default:
                this.owner.listener.onAngleSnap(1);
                break;
        }
    }

    public DehazeButtonListener(CorrectScalePanel owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    /**
     * Picks the switch branch in onClick; it never changes after construction.
     */
    public final int index;
}
