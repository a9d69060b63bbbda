/*
 * Serves a fixed list of prebuilt views to a ViewPager. It adds a page's view when the page is
 * instantiated and removes it when the page is destroyed, and each view acts as its own page key.
 */
package app.panel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PanelPagerAdapter extends PagerAdapter {
    public final List pages;

    public PanelPagerAdapter(FaceAnimExportController host, List pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Identity comparison works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Since getCount is the list size, the modulo leaves any valid position unchanged. The
        // view must not already have a parent, or addView throws an IllegalStateException.
        View view = (View) pages.get(position % pages.size());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) pages.get(position % pages.size()));
    }
}
