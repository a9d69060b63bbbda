/*
 * A ViewPager PagerAdapter that passes count, item creation and removal, update brackets, observer
 * registration and saved state to a wrapped adapter. A subclass can override selected calls while
 * the rest keep the delegate's behaviour.
 */
package app.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class WrappingPagerAdapter extends PagerAdapter {

    @NonNull
    public final PagerAdapter delegate;

    public WrappingPagerAdapter(@NonNull PagerAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return delegate.getCount();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return delegate.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        delegate.destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return delegate.isViewFromObject(view, o);
    }

    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        delegate.startUpdate(container);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        delegate.finishUpdate(container);
    }

    @Override
    public void notifyDataSetChanged() {
        // Only the delegate is notified. This works because observers were registered on the
        // delegate, so they hear the change directly from it.
        delegate.notifyDataSetChanged();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The pager's observer is attached to the delegate, not to this wrapper's own observable,
        // which this wrapper never uses.
        delegate.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        delegate.unregisterDataSetObserver(observer);
    }

    @Override
    public Parcelable saveState() {
        // State is saved and restored entirely by the delegate, so the delegate's state format
        // must match on restore.
        return delegate.saveState();
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        delegate.restoreState(state, loader);
    }
}
