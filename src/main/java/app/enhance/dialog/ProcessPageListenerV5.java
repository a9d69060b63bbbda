package app.enhance.dialog;

import androidx.viewpager.widget.ViewPager;

import app.card.BaseCard;

/**
 * Marks only the card of the shown page active, so only it follows the dialog's tick.
 */
public class ProcessPageListenerV5 implements ViewPager.OnPageChangeListener {
    public final ProcessDialogV5 dialog;

    public ProcessPageListenerV5(ProcessDialogV5 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dialog.pages.size(); i++) {
            BaseCard card = dialog.pages.get(i);
            card.active = position == i;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
