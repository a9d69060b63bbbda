package dialog;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

/**
 * Page listener of the tutorial dialog: a newly selected page moves the dot indicator and logs
 * the page entry. The dialog's buttons call setCurrent themselves after setCurrentItem, so the
 * page's content is not switched here.
 */
public class TutorialPageListener implements ViewPager.OnPageChangeListener {
    public final QueryModelDialogView dialogView;

    public TutorialPageListener(QueryModelDialogView dialogView) {
        this.dialogView = dialogView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        dialogView.updateIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
