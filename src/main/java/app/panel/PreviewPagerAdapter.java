/*
 * Serves the pre-built page views of FaceAnimExportPanel to its ViewPager. A page is added to the
 * container when it is requested and removed on destroy, with nothing inflated anew. Positions are
 * taken modulo the list size.
 */
package app.panel;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PreviewPagerAdapter extends PagerAdapter {
    public final List<View> pages;

    public PreviewPagerAdapter(FaceAnimExportPanel panel, List<View> views) {
        pages = views;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page View itself as the key, so a reference comparison
        // matches it.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pages.get(position % pages.size()));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pages.get(position % pages.size());
        container.addView(view);
        return view;
    }
}
