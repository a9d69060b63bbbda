/*
 * Shows projects' albums as a grid of square cells and keeps two levels of selection in step: the
 * adapter's selectedProjects list and each album's own selectPhotos list. selectAll rewrites both
 * levels at once and reports the project list to the listener. onBindViewHolder reconciles them
 * item by item, adding or removing a project according to whether its album has any selected
 * photo. Each cell shows the cover, name, photo count and a selected-count badge, and passes taps
 * on the cover and the more view to ShareAlbumClickListener through the holder. projects must be
 * set before selectAll is called, while getItemCount treats null as empty.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.album.listener.ShareAlbumSelectionListener;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.listener.GridSizeUtil;
import app.listener.ShareAlbumClickListener;

public class ShareAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set by the caller; getItemCount and onBindViewHolder accept null, but selectAll does not.
     */
    public List<Project> projects;
    /**
     * Projects whose album has at least one selected photo; onBindViewHolder edits it while
     * binding, so it follows the photo selections of items as they are bound.
     */
    public List<Project> selectedProjects = new ArrayList<>();
    public Context context;

    /**
     * Covers are cached on disk in every form but kept out of the memory cache.
     */
    public RequestOptions imageOptions = new RequestOptions()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .skipMemoryCache(true);

    public int itemWidth = 0;
    public int itemHeight = 0;

    public SelectionListener selectionListener;

    public ShareAlbumListAdapter(Context context) {
        this.context = context;
        int padding = AppUtils.dpToPx(50.0F);
        // Cell width comes from GridSizeUtil.spanCount with 10, the screen width less 50dp of
        // padding, and 2; it is computed once here, so a later change in screen width does not
        // resize cells.
        itemWidth = GridSizeUtil.spanCount(10.0F, AppUtils.getScreenWidth() - padding, 2);
        // Height equals width, so every cell is square.
        itemHeight = itemWidth;
    }

    /**
     * Clearing first means a repeated call with the same flag adds no duplicates; with false both
     * levels end empty, with true every project and every photo of every album is selected.
     */
    public void selectAll(boolean isSelect){
        selectedProjects.clear();
        if(isSelect){
            selectedProjects.addAll(projects);
        }
        for (int i = 0; i < projects.size(); i++) {
            Project project = projects.get(i);
            project.projectAlbum.selectPhotos.clear();
            if(isSelect){
                project.projectAlbum.selectPhotos.addAll(project.projectAlbum.albumPhotos);
            }
        }
        // The listener must also implement ShareAlbumSelectionListener, because it is cast to that
        // type before onProjectsChanged is called; the list passed is the adapter's own list, not
        // a copy.
        if(selectionListener != null){
            ((ShareAlbumSelectionListener)selectionListener).onProjectsChanged(selectedProjects);
        }
        // A full refresh is needed because every item's icon and badge may have changed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return projects == null ? 0 : projects.size();
    }

    /**
     * Wraps the layout manager's existing span lookup so positions of type item_empty fill a whole
     * row, while other positions keep the previous span size, or 1 when there was no lookup.
     */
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
        // Every position returns the same layout id, which onCreateViewHolder inflates directly as
        // the view type.
        return R.layout.item_share_album;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder vh = (ViewHolder) holder;
            // If the position is out of range, the holder keeps the project from its previous
            // bind.
            if (projects != null && position < projects.size()) {
                vh.project = projects.get(position);
            }
            if (vh.project == null) {
                return;
            }

            // The icon first mirrors selectedProjects; the block below may overrule it.
            if (selectedProjects.contains(vh.project)) {
                vh.selectIcon.setSelected(true);
            } else {
                vh.selectIcon.setSelected(false);
            }

            // An album counts as selected exactly when some of its photos are selected
            if(vh.project.projectAlbum.selectPhotos.size() == 0) {
                vh.selectCountText.setVisibility(View.INVISIBLE);
                if(selectedProjects.contains(vh.project)) {
                    selectedProjects.remove(vh.project);
                    vh.selectIcon.setSelected(false);
                }
            } else {
                vh.selectCountText.setVisibility(View.VISIBLE);
                if(!selectedProjects.contains(vh.project)) {
                    selectedProjects.add(vh.project);
                    vh.selectIcon.setSelected(true);
                }
            }
            // The badge reads the all-photos string when the selected count equals the album size,
            // e.g. 5 of 5, and otherwise shows the number, e.g. "3" for 3 of 5.
            if(vh.project.projectAlbum.selectPhotos.size() == vh.project.projectAlbum.albumPhotos.size()) {
                vh.selectCountText.setText(R.string.activity_album_all);
            } else {
                vh.selectCountText.setText(String.valueOf(vh.project.projectAlbum.selectPhotos.size()));
            }

            if(TextUtils.isEmpty(vh.project.projectAlbum.name)){
                vh.nameText.setText(R.string.Untitled_Album);
            } else {
                vh.nameText.setText(vh.project.projectAlbum.name);
            }

            // Every "0" in the photo_count text is replaced by the album size; for languageType 0
            // with more than one photo an "s" is appended first, so a 1-photo album gets no suffix
            // and a 12-photo album does.
            String photoCountText = context.getString(R.string.photo_count);
            if (vh.project.projectAlbum.albumPhotos.size() > 1) {
                if (AppUtil.languageType == 0) {
                    photoCountText += "s";
                }
            }
            String text = photoCountText.replace("0", vh.project.projectAlbum.albumPhotos.size() + "");
            vh.countText.setText(text);
            Glide.with(context).load(vh.project.projectAlbum.getCover()).apply(imageOptions).into(vh.thumbnail);
            // The second argument tells the shared listener class which view was tapped: 0 for the
            // cover, 1 for the more view.
            vh.thumbnail.setOnClickListener(new ShareAlbumClickListener(vh, 0));
            vh.moreView.setOnClickListener(new ShareAlbumClickListener(vh, 1));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is itself a layout id, so it is inflated directly; the fixed cell size
        // then replaces the layout's own width and height.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;
        view.setLayoutParams(params);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Lets code that holds only the holder reach the owning adapter.
         */
        public final ShareAlbumListAdapter adapter = ShareAlbumListAdapter.this;
        /**
         * The project last bound to this holder; it stays set when a later bind gets an
         * out-of-range position.
         */
        public Project project;

        public ImageView thumbnail;
        public TextView nameText;
        public TextView countText;
        public ImageView selectIcon;
        public View moreView;
        public TextView selectCountText;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            nameText = itemView.findViewById(R.id.tv_name);
            // This id is looked up through the R class of com.weltetec.moledetect, not this app's R.
            countText = itemView.findViewById(com.weltetec.moledetect.R.id.tv_count);
            selectIcon = itemView.findViewById(R.id.iv_select);
            moreView = itemView.findViewById(R.id.rl_more);
            selectCountText = itemView.findViewById(R.id.tv_select_count);
        }
    }

    public interface SelectionListener {
    }
}
