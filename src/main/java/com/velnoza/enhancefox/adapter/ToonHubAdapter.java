/*
 * Supplies a RecyclerView with rows built from item_toon_hub. getItemViewType returns that layout
 * id for every position, onCreateViewHolder inflates it directly, and getItemCount reports
 * Integer.MAX_VALUE rows. The holder looks up the cover image view in its constructor but keeps no
 * reference to it.
 */
package com.velnoza.enhancefox.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.cn.R;

public class ToonHubAdapter extends RecyclerView.Adapter {

    @Override
    public int getItemViewType(int position) {
        int itemType = R.layout.item_toon_hub;
        return itemType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Uses the parent's context, since the adapter holds none of its own.
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new ToonDisplayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ToonDisplayViewHolder viewHolder = (ToonDisplayViewHolder) holder;
        throw null;
    }


    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }


    public class ToonDisplayViewHolder extends RecyclerView.ViewHolder {

        public ToonDisplayViewHolder(View itemView) {
            super(itemView);

            ImageView cover = itemView.findViewById(R.id.iv_cover);
        }
    }
}
