/*
 * Keeps the host's selected tab in step with a ViewPager. Each selected position is reduced modulo
 * the page count, and tab 1 also sets pendingStart. The first selection sends a single analytics
 * event, guarded by the exportFinished flag.
 */
package app.panel;

import androidx.viewpager.widget.ViewPager;

import app.billing.Analytics;

import java.util.List;

public class PanelPageChangeListener implements ViewPager.OnPageChangeListener {
    public final List pages;
    public final FaceAnimExportController host;

    public PanelPageChangeListener(FaceAnimExportController host, List pages) {
        this.host = host;
        this.pages = pages;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Example: with 3 pages, position 4 gives tab 1. An empty list would throw an
        // ArithmeticException here.
        final int tab = (position % pages.size());

        host.selectTab(tab);
        if (tab == 1) {
            host.pendingStart = true;
        }

        if (!host.exportFinished) {
            host.exportFinished = true;
            Analytics.sendEvent("FA编辑页_loading页面滑动", "2.7");
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
