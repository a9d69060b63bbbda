package app.dialog;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

/**
 * Page listener of the video tutorial dialog: a newly selected page moves the dot indicator.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final QueryModelVideoDialogView dialogView;

    public PageChangeListener(QueryModelVideoDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The dialog's buttons call setCurrent themselves after setCurrentItem, so only the
        // indicator follows the page here.
        dialogView.selectPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
