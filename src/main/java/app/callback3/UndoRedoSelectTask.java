/*
 * Runnable that sets the selected state of the retouch screen's undo icon (action 0) or redo icon
 * (any other action) to the inverse of the stored flag. Nothing is changed when the host's
 * activity is finishing or destroyed.
 */
package app.callback3;

public final class UndoRedoSelectTask implements Runnable {
    public final int action;
    public final RetouchCallback host;
    public final boolean selected;

    @Override
    public final void run() {
        switch (action) {
            case 0:
                RetouchCallback callback = this.host;
                boolean selected = this.selected;
                if (callback.activity.isFinishing() || callback.activity.isDestroyed()) {
                    return;

                }
                // The flag is inverted, so a task built with selected true leaves the icon
                // unselected.
                callback.activity.ivUndo.setSelected(!selected);
                return;
            default:
                RetouchCallback callback2 = this.host;
                boolean selected2 = this.selected;
                if (callback2.activity.isFinishing() || callback2.activity.isDestroyed()) {
                    return;
                }
                callback2.activity.ivRedo.setSelected(!selected2);
                return;
        }
    }

    public UndoRedoSelectTask(RetouchCallback host, boolean selected, int action) {
        this.action = action;
        switch (action) {
            case 0:
                this.host = host;
                this.selected = selected;
                break;
            default:
                this.host = host;
                this.selected = selected;
                break;
        }
    }
}
