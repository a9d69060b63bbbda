/*
 * Lists video folders with the same item_album row as the photo folder list: a cover thumbnail,
 * the name with its video count, and selection marks for selectedPosition. Each cover comes from
 * an ImageLoadTask started for the chosen video's id. Tasks are tracked in taskCache by position,
 * and on the view under tag key -1 (the task) and tag key -2 (the position). onViewRecycled clears
 * the image, cancels the view's task and removes the position entry, so a later bind starts a
 * fresh load.
 */
package com.velnoza.enhancefox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.bean.AlbumVideoFolder;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ImageLoadTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.listener.AdapterClickListener;

/**
 * 视频相册文件夹列表适配器
 */
public class AlbumVideoFolderAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<AlbumVideoFolder> folders;
    public OnFolderActionListener listener;
    public int selectedPosition = 0; // 默认选中第一个
    /**
     * Keyed by adapter position, one task per row. A row rebound into the same view before it is
     * recycled reuses its task, and onViewRecycled drops the entry.
     */
    public final Map<Integer, ImageLoadTask> taskCache = new HashMap<>(32);

    public AlbumVideoFolderAdapter(Context context, List<AlbumVideoFolder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getItemCount() {
        return folders == null ? 0 : folders.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Checks the holder's adapter position against the list size as a guard, then reads by the
        // bound position.
        if (viewHolder.getAdapterPosition() < folders.size()) {
            AlbumVideoFolder folder = folders.get(position);
            // An empty folder starts no load, but its name and count are still set below.
            if (folder.getPhotos().size() > 0) {
                // 优先使用第一个非模板视频作为封面
                Video coverVideo = null;
                // Scans in list order. For example, [template, template, clip] picks the third
                // entry.
                for (int i = 0; i < folder.getPhotos().size(); i++) {
                    Video video = folder.getPhotos().get(i);
                    if (!video.isModel()) {
                        coverVideo = video;
                        break;
                    }
                }
                if (coverVideo == null) {
                    // Every entry is a template, so the first one is used.
                    coverVideo = folder.getPhotos().get(0);
                }
                if (coverVideo != null) {
                    // A second bind of position 3 into the same view before recycling reuses the
                    // cached task and only re-tags the view.
                    if (!this.taskCache.containsKey(position)
                            || viewHolder.previewImage.getTag(-1) != this.taskCache.get(position)) {
                        // A new task is needed when the position has none yet, or when this view
                        // carries a different task, as happens when the row lands in another view.
                        ImageLoadTask previewTask = new ImageLoadTask(viewHolder.previewImage, coverVideo.id);
                        // These tags let onViewRecycled find the task to cancel and the position
                        // key to drop.
                        viewHolder.previewImage.setTag(-1, previewTask);
                        viewHolder.previewImage.setTag(-2, position);
                        this.taskCache.put(position, previewTask);
                        // Starts only after the task is cached and tagged, so a recycle right
                        // after this bind can still find and cancel it.
                        previewTask.execute();
                    } else {
                        ImageLoadTask task = this.taskCache.get(position);
                        viewHolder.previewImage.setTag(-1, task);
                        viewHolder.previewImage.setTag(-2, position);
                    }
                }
            }
            viewHolder.nameText.setText(folder.getAlbumName() + " (" + folder.getPhotos().size() + ")");
            viewHolder.selectedIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            viewHolder.bgImage.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);

            viewHolder.itemView.setOnClickListener(new AdapterClickListener(viewHolder, position));
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        super.onViewRecycled(viewHolder);
        // Drops the old cover at once so a reused view does not show it while a new load runs.
        viewHolder.previewImage.setImageDrawable(null);
        Object tagTask = viewHolder.previewImage.getTag(-1);
        Object tagPosition = viewHolder.previewImage.getTag(-2);
        if (tagTask instanceof ImageLoadTask) {
            ImageLoadTask task = (ImageLoadTask) tagTask;
            // Cancels the load so one still running for the old row is stopped once the view is
            // reused.
            task.cancel(true);
            this.taskCache.remove(task);
        }
        if (tagPosition instanceof Integer) {
            // Removing by the position tag lets the next bind of that position create a new task.
            this.taskCache.remove(tagPosition);
        }
    }

    public interface OnFolderActionListener {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets code that is given only the holder reach this adapter and its state.
         */
        public final AlbumVideoFolderAdapter adapter = AlbumVideoFolderAdapter.this;
        public ImageView previewImage;
        public ImageView selectedIcon;
        public ImageView bgImage;
        public TextView nameText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            previewImage = itemView.findViewById(R.id.iv_album_preview);
            bgImage = itemView.findViewById(R.id.iv_album_bg);
            nameText = itemView.findViewById(R.id.tv_album_name);
            selectedIcon = itemView.findViewById(R.id.iv_selected_icon);

        }
    }

}
