/*
 * Feeds a ViewPager from a caller-supplied list of ready-made views. Each page object is the view
 * itself: it is added to the container when instantiated and removed when destroyed, so
 * isViewFromObject is a plain identity check. The list is held by reference, so getCount follows
 * later changes to it.
 */
package com.velnoza.enhancefox.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class CustomViewPagerAdapter<T extends View> extends PagerAdapter {

    public List<T> pages;

    public CustomViewPagerAdapter(List<T> pages) {
        this.pages = pages;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = pages.get(position);
        // If addView throws, for example because the view still has a parent, the stack trace is
        // printed and the view is returned anyway.
        try {
            container.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

}
