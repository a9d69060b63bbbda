/*
 * Runnable that shows or hides the retouch activity's top loading view, reached through its
 * RetouchHistoryListener owner. Codes 0 and 1 make the view visible and any other code makes it
 * invisible. Both paths return without touching the view once the activity is finishing or
 * destroyed.
 */
package app.callback3;

import android.view.View;

public final class TopLoadingRunnable implements Runnable {
    public final int action;
    public final RetouchHistoryListener owner;

    public TopLoadingRunnable(RetouchHistoryListener owner, int action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
            case 1:
                if (owner.activity.isFinishing() || owner.activity.isDestroyed()) return;
                owner.activity.topLoading.setVisibility(View.VISIBLE);
                break;
            default:
                if (owner.activity.isFinishing() || owner.activity.isDestroyed()) return;
                if (owner.activity.topLoading != null) {
                    owner.activity.topLoading.setVisibility(View.INVISIBLE);
                }
                break;
        }
    }
}
