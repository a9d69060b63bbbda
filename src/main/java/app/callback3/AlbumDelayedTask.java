/*
 * Schedules an AlbumLaunchTask for an album activity, after an optional wait. When run, it picks
 * the launch task's variant number from kind and sets the delay to zero or to the result of the
 * activity's getRemainingDelay(delayMillis). It then passes both to HandlerUtil.runOnMainDelayed.
 * The nine branches differ only in the variant number they pass. Each run builds a new
 * AlbumLaunchTask and reads the final fields again.
 */
package app.callback3;

import android.content.Intent;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.util.HandlerUtil;

public final class AlbumDelayedTask implements Runnable {
    @Override
    public final void run() {
        // kind maps to the AlbumLaunchTask variant as follows: 0 gives 10, 1 gives 1, 2 gives 3, 3
        // gives 5, 4 gives 9, 5 gives 4, 6 gives 6, 7 gives 2, and any other value gives 8. For
        // example, kind 3 with useDelay false schedules variant 5 with a delay of 0.
        switch (kind) {
            case 0: {
                AlbumActivity activity = this.albumActivity;
                boolean useDelay = this.useDelay;
                long delayMillis = this.delayMillis;
                Intent intent = this.intent;
                // The delay stays 0 when useDelay is false, so delayMillis is ignored and the
                // launch is scheduled without a wait. Otherwise the activity turns delayMillis
                // into the wait through getRemainingDelay.
                long delay = 0;
                if (useDelay) {
                    delay = activity.getRemainingDelay(delayMillis);
                }
                HandlerUtil.runOnMainDelayed(new AlbumLaunchTask(activity, intent, 10), delay);
                return;
            }
            case 1: {
                AlbumActivity activity = this.albumActivity;
                boolean useDelay = this.useDelay;
                long delayMillis = this.delayMillis;
                Intent intent = this.intent;
                long delay = 0;
                if (useDelay) {
                    delay = activity.getRemainingDelay(delayMillis);
                }
                HandlerUtil.runOnMainDelayed(new AlbumLaunchTask(activity, intent, 1), delay);
                return;
            }
            case 2: {
                AlbumActivity activity = this.albumActivity;
                boolean useDelay = this.useDelay;
                long delayMillis = this.delayMillis;
                Intent intent = this.intent;
                long delay = 0;
                if (useDelay) {
                    delay = activity.getRemainingDelay(delayMillis);
                }
                HandlerUtil.runOnMainDelayed(new AlbumLaunchTask(activity, intent, 3), delay);
                return;
            }
            case 3: {
                AlbumActivity activity = this.albumActivity;
                boolean useDelay = this.useDelay;
                long delayMillis = this.delayMillis;
                Intent intent = this.intent;
                long delay = 0;
                if (useDelay) {
                    delay = activity.getRemainingDelay(delayMillis);
                }
                HandlerUtil.runOnMainDelayed(new AlbumLaunchTask(activity, intent, 5), delay);
                return;
            }
            case 4: {
                AlbumActivity activity = this.albumActivity;
                boolean useDelay = this.useDelay;
                long delayMillis = this.delayMillis;
                Intent intent = this.intent;
                long delay = 0;
                if (useDelay) {
                    delay = activity.getRemainingDelay(delayMillis);
                }
                HandlerUtil.runOnMainDelayed(new AlbumLaunchTask(activity, intent, 9), delay);
                return;
            }
            case 5: {
                AlbumActivity activity = this.albumActivity;
                boolean useDelay = this.useDelay;
                long delayMillis = this.delayMillis;
                Intent intent = this.intent;
                long delay = 0;
                if (useDelay) {
                    delay = activity.getRemainingDelay(delayMillis);
                }
                HandlerUtil.runOnMainDelayed(new AlbumLaunchTask(activity, intent, 4), delay);
                return;
            }
            case 6: {
                AlbumActivity activity = this.albumActivity;
                boolean useDelay = this.useDelay;
                long delayMillis = this.delayMillis;
                Intent intent = this.intent;
                long delay = 0;
                if (useDelay) {
                    delay = activity.getRemainingDelay(delayMillis);
                }
                HandlerUtil.runOnMainDelayed(new AlbumLaunchTask(activity, intent, 6), delay);
                return;
            }
            case 7: {
                AlbumActivity activity = this.albumActivity;
                boolean useDelay = this.useDelay;
                long delayMillis = this.delayMillis;
                Intent intent = this.intent;
                long delay = 0;
                if (useDelay) {
                    delay = activity.getRemainingDelay(delayMillis);
                }
                HandlerUtil.runOnMainDelayed(new AlbumLaunchTask(activity, intent, 2), delay);
                return;
            }
            // Covers kind 8 and any value outside 0 to 7, negatives included, and always passes
            // variant 8.
            default: {
                AlbumActivity activity = this.albumActivity;
                boolean useDelay = this.useDelay;
                long delayMillis = this.delayMillis;
                Intent intent = this.intent;
                long delay = 0;
                if (useDelay) {
                    delay = activity.getRemainingDelay(delayMillis);
                }
                HandlerUtil.runOnMainDelayed(new AlbumLaunchTask(activity, intent, 8), delay);
                return;
            }
        }
    }

    /**
     * All four values come straight from the constructor and are read again on each run.
     * delayMillis matters only when useDelay is true.
     */
    public final AlbumActivity albumActivity;
    public final long delayMillis;
    public final Intent intent;
    public final boolean useDelay;

    /**
     * Selects the launch variant in run. It is not range-checked, so unknown values reach the
     * default branch.
     */
    public final int kind;

    /**
     * The switch has only a default label, so every kind assigns all four fields the same way.
     * kind itself is stored before the switch.
     */
    public AlbumDelayedTask(AlbumActivity albumActivity, boolean useDelay, long delayMillis, Intent intent, int kind) {
        this.kind = kind;
        switch (kind) {
            default:
                this.albumActivity = albumActivity;
                this.useDelay = useDelay;
                this.delayMillis = delayMillis;
                this.intent = intent;
                break;
        }
    }
}
