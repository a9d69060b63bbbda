package app.dialog;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;

/**
 * Page listener of the frame-rate tutorial dialog: a newly selected page moves the dot
 * indicator. The dialog's buttons call setCurrent themselves after setCurrentItem, so the page's
 * content is not switched here.
 */
public class TutorialPageListener implements ViewPager.OnPageChangeListener {
    public final QueryFrameRateDialogView dialogView;

    public TutorialPageListener(QueryFrameRateDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        dialogView.updatePointIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
