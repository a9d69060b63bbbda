/*
 * Declares a RecyclerView adapter whose PreviewViewHolder inflates item_photo_preview into the
 * parent without attaching it, then looks up its iv_photo image view.
 */
package com.velnoza.enhancefox.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.cn.R;

import java.util.Objects;

public class AlbumPreviewAdapter extends RecyclerView.Adapter {
    @Override
    public int getItemCount() {
        throw null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PreviewViewHolder viewHolder = (PreviewViewHolder) holder;
        Objects.requireNonNull(AlbumPreviewAdapter.this);
        throw null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreviewViewHolder(LayoutInflater.from(null), parent);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // The cast makes any holder not created as a PreviewViewHolder throw ClassCastException
        // when it is attached.
        super.onViewAttachedToWindow((PreviewViewHolder) holder);
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder {
        public PreviewViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.item_photo_preview, parent, false));
            ImageView iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }
}
