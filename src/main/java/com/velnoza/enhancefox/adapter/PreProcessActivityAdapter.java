/*
 * Pager adapter for two pages, where each page's key object is its view. isViewFromObject compares
 * by identity, destroyItem detaches the view from the container, and getItemPosition returns
 * POSITION_NONE so every page is rebuilt on notifyDataSetChanged.
 */
package com.velnoza.enhancefox.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

public class PreProcessActivityAdapter extends PagerAdapter {
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(view);

        return view;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity is enough because instantiateItem returns the same object it adds to the
        // container.
        return view == o;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        protected ViewHolder() {
            super(null);
        }
    }
}
