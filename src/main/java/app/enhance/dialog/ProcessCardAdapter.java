package app.enhance.dialog;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Pages over the dialog's cards list. The count is fixed at 4 and must match the four cards added
 * in createContentView, or get(position) throws.
 */
public class ProcessCardAdapter extends PagerAdapter {
    public final ServerProcessDialog dialog;

    public ProcessCardAdapter(ServerProcessDialog serverProcessDialog) {
        this.dialog = serverProcessDialog;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page's key object is its own view.
        return view == object;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup viewGroup, int position) {
        View view = this.dialog.cards.get(position).createView();
        viewGroup.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup viewGroup, int position, @NonNull Object object) {
        viewGroup.removeView((View) object);
    }
}
