/*
 * Shows a two-column grid of project albums behind a fixed add tile at position 0, so data row i
 * sits at adapter position i + 1. Each album tile shows its name or an untitled placeholder, a
 * photo-count text, and a cover that Glide loads from its disk cache. Clicks go to
 * AlbumMoveClickListener with code 0 for the add tile and code 1 for an album thumbnail. Tile
 * width and height are one square size, fixed at construction.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.AppUtils;

import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.listener.AlbumMoveClickListener;
import app.listener.GridSizeUtil;

public class AlbumMoveAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<Project> projects;

    public AlbumMoveAdapter.OnMoveItemListener listener;
    /**
     * Caches data on disk but bypasses the memory cache, so each bind reloads the cover from disk.
     */
    public RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);

    public int itemWidth = 0;
    public int itemHeight = 0;

    public AlbumMoveAdapter(Context context) {
        this.context = context;

        // One value from GridSizeUtil.spanCount is used for both sides, so every tile is square.
        // Its inputs are 20, the screen width less 50dp, and 2.
        this.itemWidth =  itemHeight = GridSizeUtil.spanCount(20, AppUtils.getScreenWidth() - AppUtils.dpToPx(50), 2);

    }

    @Override
    public int getItemCount() {
        if (this.projects != null) {
            // One extra slot holds the add tile, which is present even when projects is null or
            // empty.
            return this.projects.size() + 1;
        }
        return 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history_album, parent, false);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        // Replaces the inflated layout size with the square tile size. This also applies to the
        // add tile.
        layoutParams.width = this.itemWidth;
        layoutParams.height = this.itemHeight;
        view.setLayoutParams(layoutParams);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        if (position == 0) {
            viewHolder.albumLayout.setVisibility(View.GONE);
            viewHolder.addLayout.setVisibility(View.VISIBLE);
            // Code 0 marks the add tile for the click listener.
            viewHolder.itemView.setOnClickListener(new AlbumMoveClickListener(viewHolder, 0));
        } else {
            // Steps past the add tile, so position 1 maps to projects.get(0).
            int albumPosition = position - 1;
            viewHolder.addLayout.setVisibility(View.GONE);
            viewHolder.albumLayout.setVisibility(View.VISIBLE);
            if (this.projects != null && albumPosition < this.projects.size()) {
                viewHolder.project = this.projects.get(albumPosition);
            }
            if (viewHolder.project != null) {
                viewHolder.moreButton.setVisibility(View.GONE);
                // An album whose name is null or empty shows the Untitled_Album string.
                if (TextUtils.isEmpty(viewHolder.project.projectAlbum.name)) {
                    viewHolder.nameText.setText(R.string.Untitled_Album);
                } else {
                    viewHolder.nameText.setText(viewHolder.project.projectAlbum.name);
                }
                String countString = context.getString(R.string.photo_count);

                // English (languageType 0) pluralises "photo" for more than one photo.
                if (viewHolder.project.projectAlbum.albumPhotos.size() > 1 && AppUtil.languageType == 0) {
                    // Runs before the count is inserted, so only the word changes. With one photo
                    // the singular text is kept.
                    countString = countString.replace("photo", "photos");
                }

                // Every "0" character in the text is replaced by the count. For example, a text of
                // "0 photos" becomes "5 photos" for five photos.
                viewHolder.countText.setText(countString.replace("0", viewHolder.project.projectAlbum.albumPhotos.size() + ""));
                Glide.with(context).load(viewHolder.project.projectAlbum.getCover()).apply(options).into(viewHolder.thumbnail);
                // For albums only the thumbnail reacts to clicks, with code 1, and not the whole
                // tile.
                viewHolder.thumbnail.setOnClickListener(new AlbumMoveClickListener(viewHolder, 1));
            }
        }
    }

    public interface OnMoveItemListener {
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public final AlbumMoveAdapter adapter = AlbumMoveAdapter.this;
        public static final int VIEW_TYPE_ADD = 0;

        public RelativeLayout addLayout;
        public RelativeLayout albumLayout;
        public ImageView thumbnail;
        public TextView nameText;
        public TextView countText;
        public View moreButton;

        /**
         * The album bound to this holder, kept here so code given the holder can reach it.
         */
        public Project project;

        public ViewHolder(View itemView) {
            super(itemView);
            this.albumLayout = itemView.findViewById(R.id.rl_album);
            this.addLayout = itemView.findViewById(R.id.rl_add);
            this.thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            this.nameText = itemView.findViewById(R.id.tv_name);
            this.countText = itemView.findViewById(com.weltetec.moledetect.R.id.tv_count);
            this.moreButton = itemView.findViewById(R.id.iv_more);
        }
    }
}
