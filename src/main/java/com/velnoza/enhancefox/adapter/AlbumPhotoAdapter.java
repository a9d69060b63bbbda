/*
 * Shows an album's photos as a three-column grid of square cells, followed by one full-width empty
 * footer 250dp tall. Layout resource IDs serve as view types, so onCreateViewHolder inflates the
 * view type directly and picks the holder class from it. Selection lives in selectedPhotos. A
 * selectedIndex of -1 hides the select markers, and any other value shows each marker as ticked or
 * not by list membership. Taps on a photo go to a ClickHandler built from the holder, the photo's
 * editPath and its position.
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

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.AlbumPhoto;
import com.velnoza.enhancefox.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.listener.ClickHandler;

/** 图集照片适配器 */
public class AlbumPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<AlbumPhoto> photos;
    /**
     * Photos currently ticked. Membership is tested with contains, so it depends on AlbumPhoto
     * equality.
     */
    public List<AlbumPhoto> selectedPhotos = new ArrayList<>();
    public OnPhotoSelectListener listener;

    public int itemWidth = 0;
    public int itemHeight = 0;

    /**
     * -1 hides the selection markers. Any other value makes every photo cell show its marker.
     */
    public int selectedIndex = -1;

    public RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);

    public AlbumPhotoAdapter(Context context, List<AlbumPhoto> photos) {
        this.context = context;
        this.photos = photos;

        // Takes the screen width minus 50dp and two 10dp gaps and splits it in three. For example,
        // 1080px at 3x density gives (1080 - 150 - 60) / 3 = 290px per side.
        this.itemHeight = this.itemWidth = (AppUtils.getScreenWidth() - AppUtils.dpToPx(50) - AppUtils.dpToPx(10) * 2) / 3;
    }

    /**
     * 选择所有图片
     */
    public void selectAll(boolean select) {
        if (select) {
            this.selectedPhotos.clear();
            // Copies the current photos into the selection, so later changes to the photos list do
            // not alter it.
            this.selectedPhotos.addAll(this.photos);
        } else {
            this.selectedPhotos.clear();
        }
        // Rebinds every row so each marker redraws its selected state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows nothing, not even the footer. Otherwise one extra slot holds the
        // footer.
        return this.photos == null ? 0 : this.photos.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last photo is the footer. With 7 photos, that is position 7.
        if (this.photos != null && position == this.photos.size()) {
            return R.layout.item_empty;
        }
        return R.layout.item_album_photo;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup originalSpanSizeLookup = gridManager.getSpanSizeLookup();
            // Wraps the existing lookup so the footer spans the whole row while photo cells keep
            // their own span sizes.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = AlbumPhotoAdapter.this.getItemViewType(position);
                    if (type == R.layout.item_empty) {
                        return gridManager.getSpanCount();
                    }
                    if (originalSpanSizeLookup != null) {
                        return originalSpanSizeLookup.getSpanSize(position);
                    }
                    // With no earlier lookup, each photo takes one span.
                    return 1;
                }
            });
            gridManager.setSpanCount(gridManager.getSpanCount());
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Skips the footer holder, which has nothing to bind.
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if (this.photos != null && position < this.photos.size()) {
                viewHolder.photo = this.photos.get(position);
            }
            String path = viewHolder.photo.editPath;
            // A photo with no edited path gets no image load and no click handler.
            if (!TextUtils.isEmpty(path)) {
                Glide.with(context)
                        .load(path)
                        .apply(this.options)
                        .into(viewHolder.photoView);
                // Outside selection mode the marker is hidden. Inside it, the marker is shown and
                // ticked by membership in selectedPhotos.
                if (this.selectedIndex == -1) {
                    viewHolder.selectView.setVisibility(View.GONE);
                } else {
                    viewHolder.selectView.setVisibility(View.VISIBLE);
                    if (this.selectedPhotos.contains(viewHolder.photo)) {
                        viewHolder.selectView.setSelected(true);
                    } else {
                        viewHolder.selectView.setSelected(false);
                    }
                }

                viewHolder.photoView.setOnClickListener(new ClickHandler(viewHolder, path, position));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (viewType == R.layout.item_empty) {
            // The footer keeps its layout width and gets a fixed 250dp height. The span lookup
            // gives it a full row.
            layoutParams.height = AppUtils.dpToPx(250);
            view.setLayoutParams(layoutParams);
            return new FooterViewHolder(view);
        }
        // Photo cells are forced to the square size computed in the constructor.
        layoutParams.width = this.itemWidth;
        layoutParams.height = this.itemHeight;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    /** 照片选择监听器 */
    public interface OnPhotoSelectListener {
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final AlbumPhotoAdapter adapter = AlbumPhotoAdapter.this;
        public static final int VIEW_TYPE_PHOTO = 0;

        public ImageView photoView;
        public ImageView selectView;
        public AlbumPhoto photo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            selectView = itemView.findViewById(R.id.iv_select);
        }
    }
}
