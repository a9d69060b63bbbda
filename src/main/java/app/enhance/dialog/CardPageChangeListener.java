package app.enhance.dialog;

import androidx.viewpager.widget.ViewPager;

import app.card.BaseCard;

/**
 * Marks only the card of the shown page active, so only it takes the dialog's updates.
 */
public class CardPageChangeListener implements ViewPager.OnPageChangeListener {
    public final ServerProcessDialog dialog;

    public CardPageChangeListener(ServerProcessDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dialog.cards.size(); i++) {
            BaseCard card = dialog.cards.get(i);
            card.active = position == i;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
