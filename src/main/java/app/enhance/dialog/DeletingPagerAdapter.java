/*
 * Feeds a ViewPager with views built from the cards list of EnhanceProcessDialogV2Legacy.
 */
package app.enhance.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class DeletingPagerAdapter extends PagerAdapter {
    public final EnhanceProcessDialogV2Legacy dialog;

    public DeletingPagerAdapter(EnhanceProcessDialogV2Legacy dialog) {
        this.dialog = dialog;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Every call builds a new view from the card, adds it and returns it as the page key,
        // which is why isViewFromObject compares by identity.
        View view = dialog.cards.get(position).createView();
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // Fixed at three pages, so cards must hold at least three entries.
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
 }
