/*
 * Shows each album photo by loading its editPath with Glide into a MyImageView inside
 * item_album_show, one item per entry in photos.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.view.MyImageView;

import java.util.List;

public class AlbumShowAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Must be assigned before the adapter is attached or queried, because getItemCount reads its
     * size without a null check.
     */
    public List<AlbumPhoto> photos;

    public AlbumShowAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AlbumShowAdapter.ShowViewHolder viewHolder = (AlbumShowAdapter.ShowViewHolder) holder;
        // Uses Glide's default caching. The grid adapters above, by contrast, skip the memory
        // cache.
        Glide.with(this.context)
                .load(this.photos.get(position).editPath)
                .into(viewHolder.showImage);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AlbumShowAdapter.ShowViewHolder(LayoutInflater.from(this.context), parent);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The cast makes a holder of any other type fail with ClassCastException here.
        super.onViewAttachedToWindow((AlbumShowAdapter.ShowViewHolder) holder);
    }

    public class ShowViewHolder extends RecyclerView.ViewHolder {
        public MyImageView showImage;

        public ShowViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_album_show, parent, false));
            showImage = itemView.findViewById(R.id.iv_show);
        }
    }


}
