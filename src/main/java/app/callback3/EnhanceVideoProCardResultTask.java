/*
 * Carries a result code to the activity held by a ProCardCheckListener, calling either its success
 * or its failure handler.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;

public final class EnhanceVideoProCardResultTask implements Runnable {
    public final int kind;
    public final EnhanceVideoActivity.ProCardCheckListener holder;

    public EnhanceVideoProCardResultTask(EnhanceVideoActivity.ProCardCheckListener holder, final int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Kind 0 reports success, and every other kind reports failure.
        switch (kind) {
            // default comes first and returns, so it never falls into the success call.
            default:
                holder.activity.onProcessFailed();
                return;
            case 0:
                holder.activity.onProcessSuccess();
        }
    }
}
