/*
 * Keeps the tab strip in step with swipes: when the ViewPager settles on a page, the page index is
 * mapped to its group type and the tabs are refreshed; scroll callbacks are ignored.
 */
package app.history2;

import androidx.viewpager.widget.ViewPager;

/** Listens for viewpager page changes — updates the tab selection. */
public class HistoryPageChangeListener implements ViewPager.OnPageChangeListener {

    public final HistoryView history;

    public HistoryPageChangeListener(HistoryView history) {
        this.history = history;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        // Page positions equal indices in groupTypes because rebuildGroups builds the pages and
        // the types in the same order.
        history.selectedType = history.groupTypes.get(position).intValue();
        history.refreshTabSelection();
    }
}
