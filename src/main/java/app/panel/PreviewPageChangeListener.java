package app.panel;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

import app.billing.Analytics;

public class PreviewPageChangeListener implements ViewPager.OnPageChangeListener {
    public final FaceAnimExportPanel panel;
    public final List<?> pages;

    public PreviewPageChangeListener(FaceAnimExportPanel panel, List<?> pages) {
        this.panel = panel;
        this.pages = pages;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Selects the page for the position wrapped onto the page list, and reports the swipe once
     * until {@link FaceAnimExportPanel#loadingReported} is cleared again.
     */
    @Override
    public void onPageSelected(int position) {
        // Wraps any pager position onto the list: with two pages, position 3 gives index 1. An
        // empty list throws ArithmeticException.
        int selectedIndex = position % pages.size();
        panel.selectPage(selectedIndex);
        // Index 1 is the video page; this listener never clears videoPageShown.
        if (selectedIndex == 1) {
            panel.videoPageShown = true;
        }
        if (!panel.loadingReported) {
            panel.loadingReported = true;
            Analytics.logEvent("FA编辑页_loading页面滑动", "2.7");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
