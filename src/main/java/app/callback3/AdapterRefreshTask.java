/*
 * Refreshes the holder activity's adapter, but only while that activity is neither finishing nor
 * destroyed; type 0 runs refreshAdapter and any other type runs refreshAdapter2, whose bodies are
 * the same.
 */
package app.callback3;

public final class AdapterRefreshTask implements Runnable {
    public final HistoryCodeListener holder;
    public final int type;

    public AdapterRefreshTask(HistoryCodeListener holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    /**
     * Runs for every type other than 0.
     */
    private void refreshAdapter2() {
        // Returning early stops a data-change notice from reaching a screen that is already
        // closing.
        if (holder.activity.isFinishing() || holder.activity.isDestroyed()) {
            return;
        }
        if (holder.activity.adapter != null) {
            holder.activity.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs only for type 0.
     */
    private void refreshAdapter() {
        if (holder.activity.isFinishing() || holder.activity.isDestroyed()) {
            return;
        }
        if (holder.activity.adapter != null) {
            holder.activity.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                this.refreshAdapter();
                return;
            default:
                this.refreshAdapter2();
        }
    }
}
