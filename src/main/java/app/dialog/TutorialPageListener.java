package app.dialog;

import androidx.viewpager.widget.ViewPager;

import com.velnoza.enhancefox.view.dialogview.QueryFrameRateDialogView;
import com.velnoza.enhancefox.view.dialogview.QueryModelDialogView;

/**
 * Page listener of the tutorial dialogs: a newly selected page moves the dot indicator (and
 * logs the page entry). Exactly one of the two dialogs is set.
 */
public class TutorialPageListener implements ViewPager.OnPageChangeListener {
    public final QueryModelDialogView modelDialogView;
    public final QueryFrameRateDialogView frameRateDialogView;

    public TutorialPageListener(QueryModelDialogView dialogView) {
        this.modelDialogView = dialogView;
        this.frameRateDialogView = null;
    }

    public TutorialPageListener(QueryFrameRateDialogView dialogView) {
        this.modelDialogView = null;
        this.frameRateDialogView = dialogView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The dialogs' buttons call setCurrent themselves after setCurrentItem, so only the
        // indicator follows the page here.
        if (modelDialogView != null) {
            modelDialogView.updateIndicator(position);
        } else {
            frameRateDialogView.updatePointIndicator(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
