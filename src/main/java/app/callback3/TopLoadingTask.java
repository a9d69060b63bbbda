/*
 * Shows or hides the top loading view of the activity held by a RetouchUndoListener. Kinds 0 and 1
 * show it, while 2 and any other value hide it. Every branch first checks that the activity is
 * neither finishing nor destroyed, because a Runnable can run after the screen closes. The hide
 * branches also skip a null view.
 */
package app.callback3;

import android.view.View;

public final class TopLoadingTask implements Runnable {
    public final  int               kind;
    /**
     * The activity is read through this holder on each run rather than stored directly.
     */
    public final RetouchUndoListener holder;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                RetouchUndoListener holder = this.holder;
                if (!holder.activity.isFinishing() && !holder.activity.isDestroyed()) {
                    holder.activity.topLoading.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 1: {
                RetouchUndoListener holder2 = this.holder;
                if (!holder2.activity.isFinishing() && !holder2.activity.isDestroyed()) {
                    holder2.activity.topLoading.setVisibility(View.VISIBLE);
                }
                return;
            }
            case 2: {
                RetouchUndoListener holder3 = this.holder;
                if (!holder3.activity.isFinishing() && !holder3.activity.isDestroyed() && holder3.activity.topLoading != null) {
                    holder3.activity.topLoading.setVisibility(View.INVISIBLE);
                }
                return;
            }
            default: {
                RetouchUndoListener holder4 = this.holder;
                if (!holder4.activity.isFinishing() && !holder4.activity.isDestroyed() && holder4.activity.topLoading != null) {
                    holder4.activity.topLoading.setVisibility(View.INVISIBLE);
                }
                return;
            }
        }
    }

    public TopLoadingTask(RetouchUndoListener holder,  int kind) {
        this.kind = kind;
        this.holder = holder;
    }
}
