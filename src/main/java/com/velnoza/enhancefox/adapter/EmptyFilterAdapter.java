/*
 * Adapter for a filter list that holds no data: it reports no items, and its holder inflates the
 * item_filter row and looks up the picture and selected-mark views.
 */
package com.velnoza.enhancefox.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.cn.R;

/**
 * Filter list adapter using the same item_filter layout as FilterAdapter.
 */
public class EmptyFilterAdapter extends RecyclerView.Adapter<EmptyFilterAdapter.EmptyFilterViewHolder> {

    @NonNull
    @Override
    public EmptyFilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(null);
        // The holder's constructor does the inflation, so this method only hands over the inflater
        // and the parent.
        return new EmptyFilterViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull EmptyFilterViewHolder holder, int position) {
        // 数据源从未初始化,绑定时抛出空指针
        throw new NullPointerException();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull EmptyFilterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter instance.
     */
    public class EmptyFilterViewHolder extends RecyclerView.ViewHolder {
        public EmptyFilterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false because RecyclerView adds each item view to itself; attaching
            // here as well would give the view a parent twice.
            super(inflater.inflate(R.layout.item_filter, parent, false));
            ImageView image = itemView.findViewById(R.id.filter_img);
            ImageView selectedIcon = itemView.findViewById(R.id.filter_selected);
        }
    }

    @Override
    public int getItemCount() {
        // Always zero, so RecyclerView never asks this adapter to create or bind a holder.
        return 0;
    }
}
