/*
 * Handles clicks on the history screen; the int given to the constructor picks one of three
 * behaviours, and that choice stays fixed for the listener's lifetime. For a tab click, the
 * clicked view is mapped to a group type through the parallel tabs and groupTypes lists of
 * HistoryView, an analytics event is logged, and the ViewPager moves to that page. The other two
 * kinds hand off to exitSelectMode and setSelectAll.
 */
package app.history2;

import android.view.View;

import app.billing.Analytics;

public final class HistoryClickListener implements View.OnClickListener {
    // 0: a tab was clicked, 1: leave select mode, otherwise: toggle "select all"
    public final int kind;
    public final HistoryView history;

    /**
     * The int is not range-checked, so any value other than 0 or 1 behaves as the select-all
     * toggle.
     */
    public HistoryClickListener(HistoryView historyView, int i) {
        this.kind = i;
        this.history = historyView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HistoryView historyView = this.history;
                // indexOf compares with equals, so the view must be the same TextView instance
                // stored in tabs; a view not in tabs gives -1 and the click does nothing.
                int indexOfTab = historyView.tabs.indexOf(view);
                if (indexOfTab >= 0 && indexOfTab < historyView.groupTypes.size()) {
                    int intValue = historyView.groupTypes.get(indexOfTab).intValue();
                    historyView.selectedType = intValue;
                    // Only types 0 to 7 log an event, each with the same version tag; types 8 to
                    // 13 switch tabs without logging anything.
                    if (intValue == 7) {
                        Analytics.logEvent("历史页_相册_进入", "3.1");
                    } else if (intValue == 0) {
                        Analytics.logEvent("历史页_照片修复_进入", "3.1");
                    } else if (intValue == 5) {
                        Analytics.logEvent("历史页_照片动起来_进入", "3.1");
                    } else if (intValue == 1) {
                        Analytics.logEvent("历史页_黑白上色_进入", "3.1");
                    } else if (intValue == 4) {
                        Analytics.logEvent("历史页_人像美颜_进入", "3.1");
                    } else if (intValue == 6) {
                        Analytics.logEvent("历史页_照片调整_进入", "3.1");
                    } else if (intValue == 3) {
                        Analytics.logEvent("历史页_杂物擦除_进入", "3.1");
                    } else if (intValue == 2) {
                        Analytics.logEvent("历史页_背景模糊_进入", "3.1");
                    }
                    // The tab highlight updates before the page moves; if setCurrentItem then
                    // changes the page, HistoryPageChangeListener sets the same selectedType and
                    // refreshes the tabs again.
                    historyView.refreshTabSelection();
                    if (indexOfTab < historyView.pageViews.size()) {
                        historyView.binding.viewPager.setCurrentItem(indexOfTab);
                    }
                }
                return;
            case 1:
                this.history.exitSelectMode();
                return;
            default:
                HistoryView historyView2 = this.history;
                // Passes the inverse of the button's current state, so each click flips between
                // selecting every project on the current page and selecting none.
                historyView2.setSelectAll(!historyView2.binding.btAll.isSelected());
                return;
        }
    }
}
