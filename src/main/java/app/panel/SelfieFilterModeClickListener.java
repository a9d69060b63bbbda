/*
 * Turns a click on one of the selfie filter panel's buttons into a change of the panel's mode, or
 * into a reset followed by a hint range. Each selecting branch writes panel.mode, calls
 * refreshViews and then passes the stored mode to the listener if one is set. Index 7 leaves the
 * mode alone: it calls onReset, then reads the mode to pick the range it shows. The listener keeps
 * no state of its own beyond the panel and index fixed at construction, so every click with one
 * index takes the same branch.
 */
package app.panel;

import android.view.View;

/**
 * Maps a button index to a panel mode. Indexes 1 to 6 select modes 10 to 15, and indexes 8 to 15
 * select modes 1 to 8. Any other index except 0 and 7 selects mode 9, so no index falls through
 * without a mode.
 */
public final class SelfieFilterModeClickListener implements View.OnClickListener {
    /**
     * Fixed for the listener's life; picks the switch branch on every click, so one instance
     * serves exactly one button.
     */
    public final int index;
    /**
     * The panel whose mode field, listener and views every branch reads or writes.
     */
    public final SelfieFilterPanel panel;

    /**
     * Stores both arguments as they are; neither is checked, so a null panel only fails when the
     * button is clicked.
     */
    public SelfieFilterModeClickListener(SelfieFilterPanel p, int i) {
        this.index = i;
        this.panel = p;
    }

    @Override
    public final void onClick(View view) {
        // Each case ends in its own return, so no case falls through into the next even though
        // none uses break.
        switch (index) {
            // Index 0 sets mode 0 and refreshes. Unlike every other mode change, it does not
            // notify the listener.
            case 0: {
                SelfieFilterPanel p = this.panel;
                p.mode = 0;
                p.refreshViews();
                return;
            }
            // Indexes 1 to 6 map to the index plus nine, so index 4 gives mode 13.
            case 1: {
                SelfieFilterPanel p2 = this.panel;
                p2.mode = 10;
                p2.refreshViews();
                // The listener is optional. The mode is stored and the views refreshed before it
                // is told, so onModeChanged sees the panel's new state.
                SelfieFilterPanel.FilterListener listener = p2.listener;
                if (listener != null) {
                    // The value passed is the stored mode, not the button index, so index 1
                    // reports 10.
                    listener.onModeChanged(p2.mode);
                    return;
                }
                return;
            }
            case 2: {
                SelfieFilterPanel p3 = this.panel;
                p3.mode = 11;
                p3.refreshViews();
                SelfieFilterPanel.FilterListener listener2 = p3.listener;
                if (listener2 != null) {
                    listener2.onModeChanged(p3.mode);
                    return;
                }
                return;
            }
            case 3: {
                SelfieFilterPanel p4 = this.panel;
                p4.mode = 12;
                p4.refreshViews();
                SelfieFilterPanel.FilterListener listener3 = p4.listener;
                if (listener3 != null) {
                    listener3.onModeChanged(p4.mode);
                    return;
                }
                return;
            }
            case 4: {
                SelfieFilterPanel p5 = this.panel;
                p5.mode = 13;
                p5.refreshViews();
                SelfieFilterPanel.FilterListener listener4 = p5.listener;
                if (listener4 != null) {
                    listener4.onModeChanged(p5.mode);
                    return;
                }
                return;
            }
            case 5: {
                SelfieFilterPanel p6 = this.panel;
                p6.mode = 14;
                p6.refreshViews();
                SelfieFilterPanel.FilterListener listener5 = p6.listener;
                if (listener5 != null) {
                    listener5.onModeChanged(p6.mode);
                    return;
                }
                return;
            }
            case 6: {
                SelfieFilterPanel p7 = this.panel;
                p7.mode = 15;
                p7.refreshViews();
                SelfieFilterPanel.FilterListener listener6 = p7.listener;
                if (listener6 != null) {
                    listener6.onModeChanged(p7.mode);
                    return;
                }
                return;
            }
            // Index 7 leaves the mode unchanged. It calls onReset first, then shows a range built
            // from the current mode, even when no listener is set.
            case 7: {
                // Only this branch leaves panel.mode and the views untouched, so no refreshViews
                // or onModeChanged follows.
                SelfieFilterPanel p8 = this.panel;
                SelfieFilterPanel.FilterListener listener7 = p8.listener;
                if (listener7 != null) {
                    listener7.onReset();
                }
                // The mode is read after onReset returns, so if onReset changes panel.mode, the
                // new value is the one that picks the range.
                int i = p8.mode;
                // Modes 1 to 15 pass the mode minus one as the first argument, so mode 10 gives
                // createRange(9, 3). The second argument is always 3.
                if (i == 1) {
                    p8.createRange(0, 3).show();
                    return;
                } else if (i == 2) {
                    p8.createRange(1, 3).show();
                    return;
                } else if (i == 3) {
                    p8.createRange(2, 3).show();
                    return;
                } else if (i == 4) {
                    p8.createRange(3, 3).show();
                    return;
                } else if (i == 5) {
                    p8.createRange(4, 3).show();
                    return;
                } else if (i == 6) {
                    p8.createRange(5, 3).show();
                    return;
                } else if (i == 7) {
                    p8.createRange(6, 3).show();
                    return;
                } else if (i == 8) {
                    p8.createRange(7, 3).show();
                    return;
                } else if (i == 9) {
                    p8.createRange(8, 3).show();
                    return;
                } else if (i == 10) {
                    p8.createRange(9, 3).show();
                    return;
                } else if (i == 11) {
                    p8.createRange(10, 3).show();
                    return;
                } else if (i == 12) {
                    p8.createRange(11, 3).show();
                    return;
                } else if (i == 13) {
                    p8.createRange(12, 3).show();
                    return;
                } else if (i == 14) {
                    p8.createRange(13, 3).show();
                    return;
                } else if (i == 15) {
                    p8.createRange(14, 3).show();
                    return;
                } else {
                    // Mode 0 lands here, as does any mode outside 1 to 15, and gets createRange(0,
                    // 3), the same range as mode 1.
                    p8.createRange(0, 3).show();
                    return;
                }
            }
            // Indexes 8 to 15 select the index minus seven, so index 12 gives mode 5.
            case 8: {
                // Together with the default case, this is the only way to reach modes 1 to 9; 8 to
                // 15 cover 1 to 8.
                SelfieFilterPanel p9 = this.panel;
                p9.mode = 1;
                p9.refreshViews();
                SelfieFilterPanel.FilterListener listener8 = p9.listener;
                if (listener8 != null) {
                    listener8.onModeChanged(p9.mode);
                    return;
                }
                return;
            }
            case 9: {
                SelfieFilterPanel p10 = this.panel;
                p10.mode = 2;
                p10.refreshViews();
                SelfieFilterPanel.FilterListener listener9 = p10.listener;
                if (listener9 != null) {
                    listener9.onModeChanged(p10.mode);
                    return;
                }
                return;
            }
            case 10: {
                SelfieFilterPanel p11 = this.panel;
                p11.mode = 3;
                p11.refreshViews();
                SelfieFilterPanel.FilterListener listener10 = p11.listener;
                if (listener10 != null) {
                    listener10.onModeChanged(p11.mode);
                    return;
                }
                return;
            }
            case 11: {
                SelfieFilterPanel p12 = this.panel;
                p12.mode = 4;
                p12.refreshViews();
                SelfieFilterPanel.FilterListener listener11 = p12.listener;
                if (listener11 != null) {
                    listener11.onModeChanged(p12.mode);
                    return;
                }
                return;
            }
            case 12: {
                SelfieFilterPanel p13 = this.panel;
                p13.mode = 5;
                p13.refreshViews();
                SelfieFilterPanel.FilterListener listener12 = p13.listener;
                if (listener12 != null) {
                    listener12.onModeChanged(p13.mode);
                    return;
                }
                return;
            }
            case 13: {
                SelfieFilterPanel p14 = this.panel;
                p14.mode = 6;
                p14.refreshViews();
                SelfieFilterPanel.FilterListener listener13 = p14.listener;
                if (listener13 != null) {
                    listener13.onModeChanged(p14.mode);
                    return;
                }
                return;
            }
            case 14: {
                SelfieFilterPanel p15 = this.panel;
                p15.mode = 7;
                p15.refreshViews();
                SelfieFilterPanel.FilterListener listener14 = p15.listener;
                if (listener14 != null) {
                    listener14.onModeChanged(p15.mode);
                    return;
                }
                return;
            }
            case 15: {
                SelfieFilterPanel p16 = this.panel;
                p16.mode = 8;
                p16.refreshViews();
                SelfieFilterPanel.FilterListener listener15 = p16.listener;
                if (listener15 != null) {
                    listener15.onModeChanged(p16.mode);
                    return;
                }
                return;
            }
            // Index 16 and above, and any negative index, select mode 9.
            default: {
                // No index from 0 to 15 gives mode 9, so this branch is the only one that selects
                // it, and it notifies the listener like the other selecting branches.
                SelfieFilterPanel p17 = this.panel;
                p17.mode = 9;
                p17.refreshViews();
                SelfieFilterPanel.FilterListener listener16 = p17.listener;
                if (listener16 != null) {
                    // With no listener the mode is still stored and the views refreshed, so the
                    // panel's state never depends on a listener being set.
                    listener16.onModeChanged(p17.mode);
                    return;
                }
                return;
            }
        }
    }
}
