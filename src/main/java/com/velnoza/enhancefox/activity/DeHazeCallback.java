package com.velnoza.enhancefox.activity;

import app.panel.DehazePanel;

/**
 * The dehaze customize panel's link to its screen: switching the tab between normal (1) and
 * strong (2) dehazing reprocesses the photo in that mode.
 */
public class DeHazeCallback implements DehazePanel.DehazePanelCallback {
    public final DeHazeActivity activity;

    public DeHazeCallback(DeHazeActivity activity) {
        this.activity = activity;
    }

    public void onTabSelected(int tab) {
        DeHazeActivity.dehazeMode = tab;
        // No completion callback: the result is shown when processing ends.
        activity.startProcessing(tab, null);
    }
}
