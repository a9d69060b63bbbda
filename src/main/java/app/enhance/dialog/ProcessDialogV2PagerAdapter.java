/*
 * Pager adapter for ProcessDialogV2 with a fixed count of three. Its pages are views created by
 * the matching card in the dialog's cards list, and they are removed from the container when
 * destroyed.
 */
package app.enhance.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class ProcessDialogV2PagerAdapter extends PagerAdapter {
    public final ProcessDialogV2 dialog;

    public ProcessDialogV2PagerAdapter(ProcessDialogV2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A fresh view is built from the card each time the pager instantiates this position.
        View view = dialog.cards.get(position).createView();
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // Fixed at 3, so positions 0 to 2 must all exist in dialog.cards.
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
