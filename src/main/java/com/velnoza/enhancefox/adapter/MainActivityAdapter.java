/*
 * Serves a fixed pair of caller-supplied views as pager pages: position 0 shows the home view and
 * position 1 shows the history view. The same two view objects are re-added on every
 * instantiateItem and only detached in destroyItem, so each page keeps its state across being
 * destroyed. isViewFromObject matches by identity because the view itself is the returned key.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.velnoza.enhancefox.view.main.MainHomeView3;

import app.history2.HistoryView;

public class MainActivityAdapter extends PagerAdapter {
    public HistoryView secondView;
    public MainHomeView3 homeView;
    public MainActivityAdapter(Context context, MainHomeView3 homeView, HistoryView secondView) {
        this.homeView = homeView;
        this.secondView = secondView;
    }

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
        // Any position other than 0 gives the history view; getCount limits positions to 0 and 1.
        if (position == 0) {
            view = homeView;
        } else {
            view = secondView;
        }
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
        // Forces the pager to run instantiateItem again on notifyDataSetChanged; the same view
        // objects come back.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    public class ViewHolder extends RecyclerView.ViewHolder  {
        protected ViewHolder() {
            super(null);
        }
    }
}
