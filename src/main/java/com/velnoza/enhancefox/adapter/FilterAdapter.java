/*
 * Shows filter thumbnails in an endless strip. getItemCount reports Integer.MAX_VALUE, and each
 * adapter position wraps onto items with position % items.size(). selectedPosition is an adapter
 * position, not an item index, so only that one copy of a repeated filter shows the selected icon.
 * Clicks pass both the adapter position and the wrapped index to FilterItemClickListener, and only
 * rows bound while listener is set get one.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.callback4.IntRangeListener;

import app.model.FilterItem;

import com.velnoza.enhancefox.cn.R;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterViewHolder> {
    public Context context;
    public ArrayList<FilterItem> items;
    public long timestamp;
    /**
     * -1 means nothing is selected, because no adapter position is negative.
     */
    public int selectedPosition = -1; // 当前选中的位置
    public IntRangeListener listener;

    public FilterAdapter(Context context) {
        this.context = context;
    }


    public class FilterViewHolder extends RecyclerView.ViewHolder {
        public final FilterAdapter adapter = FilterAdapter.this;
        public ImageView image;
        public ImageView selectedIcon;

        public FilterViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_filter, parent, false));
            image = itemView.findViewById(R.id.filter_img);
            selectedIcon = itemView.findViewById(R.id.filter_selected);
        }
    }

    @NonNull
    @Override
    public FilterAdapter.FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return new FilterAdapter.FilterViewHolder(inflater, parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FilterAdapter.FilterViewHolder holder, int position) {
        // Wraps the endless position onto the list; for example, 7 items and position 23 give
        // index 2. An empty items list divides by zero and throws ArithmeticException.
        int mPosition = position % items.size();
        int resId = items.get(mPosition).resId;
        if (position == selectedPosition) {
            holder.selectedIcon.setVisibility(View.VISIBLE);
            selectedPosition = position;
        } else {
            holder.selectedIcon.setVisibility(View.INVISIBLE);
        }

        if (listener != null) {
            holder.itemView.setOnClickListener(new FilterItemClickListener(holder, position, mPosition));
        }
        holder.image.setImageResource(resId);
    }

    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE; // 无限循环
    }

    @Override
    public void onViewAttachedToWindow(@NonNull FilterViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }
}
