/*
 * Steps a GuideDialog's ViewPager from its buttons. Action 0 moves forward, or dismisses and logs
 * an event on page index 2; action 1 moves back unless already on page 0; any other action just
 * dismisses.
 */
package app.dialog4;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.billing.Analytics;

public final class PagerNavClickListener implements View.OnClickListener {
  public final int action;
  public final GuideDialog owner;

  @Override
  public final void onClick(View v) {
    switch (this.action) {
      case 0: {
        GuideDialog dialog = this.owner;
        // Page index 2 is treated as the last page, so a forward click there closes the guide
        // instead of paging.
        if (dialog.currentPage == 2) {
            dialog.dismiss();
            Analytics.logEvent("图片增强_点击算法引导问号弹窗OK按钮", "1.1");
        } else {
            ViewPager viewPager8 = dialog.viewPager;
            // From page 1 this goes to page 2; the next forward click then hits the check above.
            int nextPage = dialog.currentPage + 1;
            viewPager8.setCurrentItem(nextPage);
        }
        return;
      }
      case 1: {
        GuideDialog dialog = this.owner;
        // On page 0 there is no earlier page, so the click is ignored.
        if (dialog.currentPage != 0) {
            ViewPager viewPager3 = dialog.viewPager;
            int previousPage = dialog.currentPage - 1;
            viewPager3.setCurrentItem(previousPage);
        }
        return;
      }
      default:
        this.owner.dismiss();
    }
  }

  public PagerNavClickListener(GuideDialog dialog, int action) {
    this.action = action;
    this.owner = dialog;
  }
}
