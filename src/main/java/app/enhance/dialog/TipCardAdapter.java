/*
 * Supplies the three pages of ProcessDialogV5's tip pager, building each page view from the host's
 * pages list when the pager asks for it.
 */
package app.enhance.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class TipCardAdapter extends PagerAdapter {
    public final ProcessDialogV5 host;

    public TipCardAdapter(ProcessDialogV5 processDialog) {
        this.host = processDialog;
    }

    @Override
    public int getCount() {
        // Must not exceed the size of host.pages, or get(position) throws
        // IndexOutOfBoundsException.
        return 3;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        // A new view is built each time a page is instantiated and is removed again in
        // destroyItem.
        View view = this.host.pages.get(position).createView();
        viewGroup.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object object) {
        viewGroup.removeView((View) object);
    }
}
