/*
 * Keeps the purchase screen's tab in step with a looping ViewPager, where pages 0 and 6 stand in
 * for pages 5 and 1.
 */
package app.callback3;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.activity.PromotionPurchaseActivity;

public class PromotionPageListener implements ViewPager.OnPageChangeListener {

    public final PromotionPurchaseActivity activity;

    public PromotionPageListener(PromotionPurchaseActivity activity) { this.activity = activity;  }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        this.activity.currentPage = i;
        android.util.Log.e("msg1", "onPageSelected: " + i);
        // Page 3 selects tab 2. Each edge page maps to its twin's tab: page 0 to tab 4 and page 6
        // to tab 0.
        if (i == 0) {
            this.activity.selectTab(4);
        } else if (i == 6) {
            this.activity.selectTab(0);
        } else {
            this.activity.selectTab(i - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // The jump to the twin page happens without animation, only once scrolling stops, so the
        // swipe finishes before the switch.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (this.activity.currentPage == 0) {
                this.activity.binding.viewPager.setCurrentItem(5, false);
            } else if (this.activity.currentPage == 6) {
                this.activity.binding.viewPager.setCurrentItem(1, false);
            }
        }
    }
}
