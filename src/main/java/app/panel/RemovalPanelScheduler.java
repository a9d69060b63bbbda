/*
 * Posts a RemovalTask for the given panel and count to the main thread through HandlerUtil, after
 * the given delay.
 */
package app.panel;

import com.velnoza.enhancefox.activity.panel.RemovalPanelControl;
import com.velnoza.enhancefox.util.HandlerUtil;

public final class RemovalPanelScheduler {
    public static void schedule(final RemovalPanelControl panel, final int count, final long delay) {
        HandlerUtil.runOnMainDelayed(new RemovalTask(panel, count), delay);
    }
}
