/*
 * Shows one album's photos as a three-column grid of square cells, each with a selection icon. The
 * selected list is the one handed in by the caller and is changed in place, so the caller and the
 * adapter always share the same selection. selectAll rewrites that list and refreshes every cell.
 * Photos with no editPath are shown blank, without an icon and without a click handler, so a
 * recycled holder carries nothing over from its previous photo.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import app.callback3.ViewClickListener;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ShareAlbumPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AlbumPhoto> photos;
    public List<AlbumPhoto> selectedPhotos = new ArrayList<>();
    public Context context;

    public RequestOptions imageOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true);

    public int itemWidth = 0;
    public int itemHeight = 0;

    public PhotoSelectionListener selectionListener;

    public ShareAlbumPhotoAdapter(Context context, List<AlbumPhoto> photos, List<AlbumPhoto> selectedPhotos) {
        this.context = context;
        this.photos = photos;
        // Keeps the caller's list itself, replacing the field's default, so changes made here are
        // visible to the caller.
        this.selectedPhotos = selectedPhotos;
        int padding = AppUtils.dpToPx(50.0F);
        int space = AppUtils.dpToPx(10.0F);
        // Screen width less 50dp of padding and two 10dp gaps, split over three columns with
        // integer division; e.g. if dpToPx gives 150 and 30 on a 1080 px screen, (1080 - 150 - 60)
        // / 3 = 290 px per cell.
        itemWidth = (AppUtils.getScreenWidth() - padding - space * 2) / 3;
        itemHeight = itemWidth;
    }

    /**
     * Works in place on the shared list; photos must be non-null when selecting all.
     */
    public void selectAll(boolean isSelect){
        if(isSelect){
            selectedPhotos.clear();
            selectedPhotos.addAll(photos);
        } else {
            selectedPhotos.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (getItemViewType(position) == R.layout.item_empty) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(position);
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The same layout id for every position, used as the view type and inflated directly.
        return R.layout.item_album_photo;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            // vh.photo keeps its earlier value when the position is out of range, and editPath is
            // read from it next.
            if (photos != null && position < photos.size()) {
                vh.photo = photos.get(position);
            }
            String path = vh.photo.editPath;

            // With an empty editPath the image, icon and click listener from the holder's previous
            // use are cleared.
            if (!TextUtils.isEmpty(path)) {

                Glide.with(context).load(path).apply(imageOptions).into(vh.photoView);
                vh.selectIcon.setVisibility(View.VISIBLE);

                // contains uses AlbumPhoto.equals, so how AlbumPhoto defines equality decides
                // whether a photo shows as selected.
                if (selectedPhotos.contains(vh.photo)) {
                    vh.selectIcon.setSelected(true);
                } else {
                    vh.selectIcon.setSelected(false);
                }

                // A new listener bound to this holder replaces the one from any earlier bind.
                vh.photoView.setOnClickListener(new ViewClickListener(vh));
            } else {
                Glide.with(context).clear(vh.photoView);
                vh.selectIcon.setSelected(false);
                vh.selectIcon.setVisibility(View.GONE);
                vh.photoView.setOnClickListener(null);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout's own size is replaced with the fixed square cell size.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public static final int itemType = 0;
        /**
         * Gives code that holds only the holder access to the owning adapter.
         */
        public final ShareAlbumPhotoAdapter adapter = ShareAlbumPhotoAdapter.this;
        public AlbumPhoto photo;
        public ImageView photoView;
        public ImageView selectIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }
    }

    public interface PhotoSelectionListener {
    }
}
