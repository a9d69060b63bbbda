/*
 * Feeds a RecyclerView grid of project albums: a header row of add, share and import buttons at
 * position 0, one square cell per project, and a footer spacer after the last project.
 * getItemCount and getItemViewType define this positional layout, and onBindViewHolder relies on
 * it when it subtracts one from the position; onAttachedToRecyclerView makes the header and footer
 * span a whole grid row. The selectMode flag and the selectedProjects list are read only at bind
 * time, so callers must rebind after changing them. Clicks are handled by listener objects built
 * around each holder and given a numeric code.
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;

import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.util.AppUtil;
import com.velnoza.enhancefox.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.listener.GridSizeUtil;
import app.listener.HeaderClickListener;
import app.listener.ProjectAlbumClickListener;

public class ProjectsAlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public List<Project> projects;
    /**
     * Membership is tested with contains in onBindViewHolder, so a project counts as selected
     * according to Project's equals.
     */
    public List<Project> selectedProjects = new ArrayList<>();
    /**
     * Shared by every thumbnail load: images are cached on disk but skip the memory cache, so each
     * bind reads from disk or the network again.
     */
    public RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).skipMemoryCache(true);
    public ItemClickListener itemClickListener;
    public int itemWidth = 0;
    public int itemHeight = 0;
    public boolean selectMode = false;

    public ProjectsAlbumListAdapter(Context context) {
        this.context = context;
        final float ratio = 10f;
        // The usable width is the screen width minus 50dp, passed to GridSizeUtil.spanCount with
        // 10 and 2; height is copied from width so album cells are square.
        itemWidth = GridSizeUtil.spanCount(ratio, AppUtils.getScreenWidth() - AppUtils.dpToPx(50), 2);
        itemHeight = itemWidth;
    }

    @Override
    public int getItemCount() {
        // An empty or null list yields only the header; otherwise the header and footer are added,
        // e.g. 4 projects give 6 items.
        return projects == null || projects.size() == 0
                ? 1
                : projects.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check comes first and only applies when projects is set; with 4 projects,
        // position 5 is the footer.
        if (projects != null && position == (projects.size() + 1)) {
            return R.layout.item_empty;
        }
        if (position == 0) {
            return R.layout.item_history_album_top;
        }
        return R.layout.item_history_album;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            // Wraps the lookup already installed so header and footer fill the row while album
            // cells keep whatever span the previous lookup gave, or 1 if there was none.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == R.layout.item_empty) {
                        return gridLayoutManager.getSpanCount();
                    } else if (type == R.layout.item_history_album_top) {
                        return gridLayoutManager.getSpanCount();
                    }
                    if (spanSizeLookup != null) {
                        return spanSizeLookup.getSpanSize(position);
                    }
                    return 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // Shifts past the header so adapter position 1 reads projects index 0.
            position = position - 1;
            viewHolder.addLayout.setVisibility(View.GONE);
            viewHolder.shareLayout.setVisibility(View.GONE);
            viewHolder.albumLayout.setVisibility(View.VISIBLE);
            // When the index is out of range, the holder keeps whatever project it was last bound
            // to.
            if (projects != null && position < projects.size())
                viewHolder.project = projects.get(position);
            // Nothing below runs for a holder that has never received a project.
            if (viewHolder.project != null) {
                if (!selectMode) {
                    viewHolder.selectIcon.setVisibility(View.GONE);
                } else {
                    viewHolder.selectIcon.setVisibility(View.VISIBLE);
                    // In select mode the icon is always visible and its selected state alone shows
                    // whether this project is in selectedProjects.
                    if (selectedProjects.contains(viewHolder.project)) {
                        viewHolder.selectIcon.setSelected(true);
                    } else {
                        viewHolder.selectIcon.setSelected(false);
                    }
                }
                // Both a null and an empty album name fall back to the Untitled_Album string.
                if (TextUtils.isEmpty(viewHolder.project.projectAlbum.name)) {
                    viewHolder.nameText.setText(R.string.Untitled_Album);
                } else {
                    viewHolder.nameText.setText(viewHolder.project.projectAlbum.name);
                }
                String photoCountText = context.getString(R.string.photo_count);
                // English (languageType 0) pluralises "photo" for more than one photo.
                if (viewHolder.project.projectAlbum.albumPhotos.size() > 1 && AppUtil.languageType == 0) {
                    photoCountText = photoCountText.replace("photo", "photos");
                }
                // Every '0' character in the count text is replaced by the photo count, so 12
                // photos turn each '0' into "12".
                viewHolder.countText.setText(photoCountText.replace("0",
                        "" + viewHolder.project.projectAlbum.albumPhotos.size()));
                // Loads the album cover into the thumbnail using the shared disk-only cache
                // options.
                com.bumptech.glide.Glide
                        .with(context)
                        .load(viewHolder.project.projectAlbum.getCover())
                        .apply(requestOptions)
                        .into(viewHolder.thumbnail);

                // Code 0 marks the more button and code 1 the thumbnail, letting one listener
                // class tell the two taps apart.
                viewHolder.moreButton.setOnClickListener(new ProjectAlbumClickListener(viewHolder, 0));
                viewHolder.thumbnail.setOnClickListener(new ProjectAlbumClickListener(viewHolder, 1));
            }

        } else if (holder instanceof HeaderViewHolder) {
            ProjectsAlbumListAdapter.HeaderViewHolder viewHolder = (ProjectsAlbumListAdapter.HeaderViewHolder) holder;
            // Select mode dims the three header buttons to half opacity; their click listeners
            // stay attached.
            viewHolder.addButton.setAlpha(selectMode ? 0.5f : 1.0f);
            viewHolder.shareButton.setAlpha(selectMode ? 0.5f : 1.0f);
            viewHolder.importButton.setAlpha(selectMode ? 0.5f : 1.0f);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Because view types are layout ids, the type itself is inflated; passing false gives the
        // view layout params from the parent without attaching it.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (viewType == R.layout.item_empty) {
            // The footer is a fixed 50dp spacer below the last row.
            layoutParams.height = AppUtils.dpToPx(50);
            view.setLayoutParams(layoutParams);
            return new ProjectsAlbumListAdapter.FooterViewHolder(view);
        } else if (viewType == R.layout.item_history_album_top) {
            // Header height comes from GridSizeUtil.spanCount with 70, the full screen width and
            // 3.
            layoutParams.height = GridSizeUtil.spanCount(70, AppUtils.getScreenWidth(), 3);
            view.setLayoutParams(layoutParams);
            return new ProjectsAlbumListAdapter.HeaderViewHolder(view);
        } else {
            // Album cells take the square size computed in the constructor.
            layoutParams.width = itemWidth;
            layoutParams.height = itemHeight;
            view.setLayoutParams(layoutParams);
        }
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the outer adapter so listeners receiving only the holder can reach its projects
         * and selection state.
         */
        public final ProjectsAlbumListAdapter adapter = ProjectsAlbumListAdapter.this;
        public Project project;
        public RelativeLayout albumLayout;
        public RelativeLayout shareLayout;
        public RelativeLayout addLayout;
        public ImageView thumbnail;
        public TextView nameText;
        public TextView countText;
        public View moreButton;
        public ImageView selectIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            albumLayout = itemView.findViewById(R.id.rl_album);
            shareLayout = itemView.findViewById(R.id.rl_share);
            addLayout = itemView.findViewById(R.id.rl_add);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            nameText = itemView.findViewById(R.id.tv_name);
            countText = itemView.findViewById(com.weltetec.moledetect.R.id.tv_count);
            moreButton = itemView.findViewById(R.id.iv_more);
            selectIcon = itemView.findViewById(R.id.iv_select);
        }
    }

    public
    interface ItemClickListener {
        /**
         * Receives the current selection list whenever it changes.
         */
        void onSelectionChanged(List<Project> selectedProjects);
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public final ProjectsAlbumListAdapter adapter = ProjectsAlbumListAdapter.this;
        public View addButton;
        public View shareButton;
        public View importButton;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.bt_add);
            shareButton = itemView.findViewById(R.id.bt_share);
            importButton = itemView.findViewById(R.id.bt_import);
            // Codes 0, 1 and 2 distinguish the add, share and import buttons for the shared
            // listener class.
            addButton.setOnClickListener(new HeaderClickListener(this, 0));
            shareButton.setOnClickListener(new HeaderClickListener(this, 1));
            importButton.setOnClickListener(new HeaderClickListener(this, 2));
        }
    }

    /**
     * Holds no views; only the 50dp height set in onCreateViewHolder gives it any effect.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

}
