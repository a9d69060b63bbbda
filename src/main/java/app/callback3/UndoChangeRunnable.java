/*
 * Runnable that updates the redo or undo button of the retouch activity reached through
 * RetouchResultCallback: actionId 0 drives ivRedo, and any other id drives ivUndo. Either way it
 * logs the flag and sets the button's selected state to the inverse of the stored flag, doing
 * nothing once the activity is finishing or destroyed.
 */
package app.callback3;

import android.util.Log;

public final class UndoChangeRunnable implements Runnable {
    public final int actionId;
    public final RetouchResultCallback target;
    public final boolean selected;

    @Override
    public final void run() {
        switch (actionId) {
            case 0: {
                RetouchResultCallback callback = this.target;
                boolean selected = this.selected;
                if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                    Log.d("RetouchActivity",
                            "onUndoChange: 设置重做 " + selected);
                    // Example: a stored selected of true leaves ivRedo unselected, and false
                    // selects it.
                    callback.activity.ivRedo.setSelected(!selected);
                }
            }
            return;
            default: {
                RetouchResultCallback callback = this.target;
                boolean selected = this.selected;
                if (!callback.activity.isFinishing() && !callback.activity.isDestroyed()) {
                    Log.d("RetouchActivity",
                            "onUndoChange: 设置撤回 " + selected);
                    callback.activity.ivUndo.setSelected(!selected);
                }
            }
            return;
        }
    }

    public UndoChangeRunnable(RetouchResultCallback retouchResultCallback, final boolean b, final int actionId) {
        this.actionId = actionId;
        this.target = retouchResultCallback;
        this.selected = b;
    }
}
