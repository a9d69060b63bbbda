/*
 * Keeps the guide screen's videos, indicator and texts in step with the pager. Any scroll hides
 * the loading view, and selecting a page restarts that page's video from the start and pauses the
 * one left behind.
 */
package app.callback3;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.billing.Analytics;

import com.velnoza.enhancefox.activity.GuideActivity;

public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
    private final GuideActivity activity;

    public GuidePageChangeListener(GuideActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onPageSelected(int position) {
        // The analytics event fires only on a real page change, not when the current page is
        // selected again.
        if (position != activity.currentPage) {
            Analytics.sendEvent("编辑页_杂物擦除_教程_翻页", "2.0");
        }
        activity.updateIndicator(position);
        activity.videoViews.get(position).seekTo(0);
        activity.videoViews.get(position).start();
        // Reads currentPage before it is overwritten on the next line, so the previous page's
        // video is the one paused.
        activity.videoViews.get(activity.currentPage).pause();
        activity.currentPage = position;

        activity.tvName.setText(activity.guideItems.get(position).getTitle());
        activity.tvStep.setText(activity.guideItems.get(position).getDescribe());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
