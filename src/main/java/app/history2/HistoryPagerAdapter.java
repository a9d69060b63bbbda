/*
 * Serves the prebuilt page views of HistoryView to the ViewPager, so no page is inflated here.
 * instantiateItem attaches the stored view and returns it as its own key, and destroyItem detaches
 * it again.
 */
package app.history2;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class HistoryPagerAdapter extends PagerAdapter {

    public final HistoryView history;

    public HistoryPagerAdapter(HistoryView history) {
        this.history = history;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is only detached and stays in pageViews, so instantiateItem can re-add the same
        // instance when the page comes back.
        container.removeView(history.pageViews.get(position % history.pageViews.size()));
    }

    @Override
    public int getCount() {
        return history.pageViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This identity check works because instantiateItem returns the page view itself as the
        // key object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View page = history.pageViews.get(position % history.pageViews.size());
        container.addView(page);
        return page;
    }
}
