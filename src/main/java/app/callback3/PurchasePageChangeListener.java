/*
 * Makes PurchaseBActivity's banner pager loop over five tabs using seven pages, where page 0 shows
 * tab 4 and page 6 shows tab 0. Selecting a page records it and highlights the matching tab. When
 * scrolling settles on an edge page, the pager jumps without animation to the inner page that
 * shows the same tab.
 */
package app.callback3;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.activity.PurchaseBActivity;

public class PurchasePageChangeListener implements ViewPager.OnPageChangeListener {
    public final PurchaseBActivity activity;

    public PurchasePageChangeListener(PurchaseBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is the idle state. For example, settling on page 6 (tab 0) jumps to page 1,
        // which also maps to tab 0.
        if (state == 0) {
            PurchaseBActivity act = activity;
            if (act.currentPage == 0) {
                act.binding.bannerPager.setCurrentItem(5, false);
            } else if (act.currentPage == 6) {
                act.binding.bannerPager.setCurrentItem(1, false);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        activity.currentPage = position;
        android.util.Log.e("msg1", "onPageSelected: " + position);
        if (position == 0) {
            activity.selectTab(4);
        } else if (position == 6) {
            activity.selectTab(0);
        } else {
            activity.selectTab(position - 1);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
