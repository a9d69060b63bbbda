/*
 * Handles a tap on one filter cell: after a 300 ms debounce it moves the adapter's single
 * selection to this cell's position, reporting the old position to onRangeStart and the new one to
 * onRangeEnd, and refreshes the rows affected.
 */
package com.velnoza.enhancefox.adapter;

import android.view.View;

import java.util.Objects;

public class FilterItemClickListener implements View.OnClickListener {
    public final FilterAdapter.FilterViewHolder holder;
    public final int position;
    public final int index;

    public FilterItemClickListener(FilterAdapter.FilterViewHolder holder, int position, int index) {
        this.holder = holder;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        long current = System.currentTimeMillis();
        // The timestamp lives on the adapter, so the debounce spans every cell, not just this one.
        if (current - holder.adapter.timestamp > 300) {
            holder.adapter.timestamp = current;
            if (holder.adapter.selectedPosition != position) {
                // wrap the adapter position onto the item list
                int tempPos = holder.adapter.selectedPosition % holder.adapter.items.size();
                if (tempPos >= 0) {
                    Objects.requireNonNull(holder.adapter.items.get(tempPos));
                }
                holder.adapter.listener.onRangeStart(holder.adapter.selectedPosition);
                // With 5 items and old selection 7, rows 7, 12 and 2 are redrawn, so each copy of
                // the old item is refreshed.
                holder.adapter.notifyItemChanged(holder.adapter.selectedPosition);
                holder.adapter.notifyItemChanged(holder.adapter.selectedPosition + holder.adapter.items.size());
                holder.adapter.notifyItemChanged(holder.adapter.selectedPosition - holder.adapter.items.size());
            }
            Objects.requireNonNull(holder.adapter.items.get(index));
            holder.adapter.selectedPosition = position;
            holder.adapter.listener.onRangeEnd(holder.adapter.selectedPosition);
            holder.adapter.notifyItemChanged(holder.adapter.selectedPosition);
        }
    }
}
