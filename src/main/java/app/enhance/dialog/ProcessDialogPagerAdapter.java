/*
 * Supplies ProcessDialogV6's card pager with views built from the dialog's pages list.
 */
package app.enhance.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class ProcessDialogPagerAdapter extends PagerAdapter {
    public final ProcessDialogV6 dialog;

    public ProcessDialogPagerAdapter(ProcessDialogV6 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Each call builds a fresh view from the card, adds it to the container and returns it as
        // the key, which isViewFromObject matches by identity.
        View view = dialog.pages.get(position).createView();
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // Always three, matching the three cards ProcessDialogV6 adds in createContentView.
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
