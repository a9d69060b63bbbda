/*
 * Shows videos in a RecyclerView grid of square cells, each a third of the usable screen width.
 * Entries with id -1 load their path through Glide. All others load through an ImageLoadTask,
 * which is kept in thumbTasks by adapter position and tagged onto the image view, so a rebind can
 * reuse it and recycling can cancel it. Each cell also shows a trial badge for model videos, a
 * duration formatted with the min_second pattern, and a width-by-height label.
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

import com.bumptech.glide.Glide;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.AppUtils;
import com.velnoza.enhancefox.util.ImageLoadTask;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import app.listener.VideoItemClickListener;
import app.util3.CommonUtils;

public class VideoListAdapter extends RecyclerView.Adapter {

    public Context context;
    public VideoListener listener;
    public List<Video> videos;
    public int itemWidth = 0;
    public int itemHeight = 0;

    public VideoListAdapter(Context context, List<Video> list,int num){
        this.context = context;
        videos = list;

        // The screen width, less 50 dp and two 10 dp margins, is split three ways: at 1080 px,
        // where those come to 150 and 30 px, cells are (1080-150-60)/3 = 290 px square.
        int width = AppUtils.getScreenWidth() - AppUtils.dpToPx(50.0F) - AppUtils.dpToPx(10.0F)*2;
        itemWidth = width / 3;
        itemHeight = itemWidth;
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Video video = videos.get(position);
        if (video != null) {
            // Id -1 routes to Glide with the path; every other id goes to ImageLoadTask.
            if (video.id == -1) {
                Glide.with(viewHolder.itemView.getContext()).load(
                        video.getPath()).into(viewHolder.photoView);
            } else {
                // One task per position. A rebind of the same view and video reuses the cached
                // task instead of starting another, but still re-tags the view so recycling can
                // find and cancel it.
                ImageLoadTask cached = thumbTasks.get(position);
                // A new task starts when none is cached for this position, when the view carries a
                // different task, or when the view last showed another video id; tags -1, -2 and
                // -3 hold the task, the position and the id.
                if (cached == null || viewHolder.photoView.getTag(-1) != cached
                        || !Objects.equals(viewHolder.photoView.getTag(-3), video.id)) {
                    ImageLoadTask task = new ImageLoadTask(viewHolder.photoView, video.id);
                    // set task and position flag to image view
                    viewHolder.photoView.setTag(-1, task);
                    viewHolder.photoView.setTag(-2, position);
                    viewHolder.photoView.setTag(-3, video.id);
                    // put task in cache
                    thumbTasks.put(position, task);
                    task.execute();
                } else {
                    ImageLoadTask task = thumbTasks.get(position);
                    // set task and position flag to image view
                    viewHolder.photoView.setTag(-1, task);
                    viewHolder.photoView.setTag(-2, position);
                }
            }
            viewHolder.tryText.setVisibility(video.isModel() ? View.VISIBLE : View.GONE);
            viewHolder.itemView.setTag(position);
            long duration = video.getDuration();
            // The duration in milliseconds is wrapped in a Date and formatted with the pattern
            // from R.string.min_second.
            viewHolder.durationText.setText(CommonUtils.createDateFormat(
                    context.getString(R.string.min_second)).format(new Date(duration)));
            String resolutionStr = video.width + "x" + video.height;
            // For example, width 1920 and height 1080 give "1920x1080".
            viewHolder.resolutionText.setText(resolutionStr);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_video,parent,false);
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        // Every cell gets the fixed size worked out in the constructor, overriding the layout's
        // own dimensions.
        params.width = itemWidth;
        params.height = itemHeight;
        convertView.setLayoutParams(params);
        return new ViewHolder(convertView);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        super.onViewRecycled(viewHolder);
        // Clearing the image first keeps a recycled cell from briefly showing the previous video's
        // thumbnail.
        viewHolder.photoView.setImageDrawable(null);
        Object tag = viewHolder.photoView.getTag(-1);
        Object positionTag = viewHolder.photoView.getTag(-2);
        if (tag instanceof ImageLoadTask) {
            ImageLoadTask task = (ImageLoadTask) tag;
            // The task tagged on this view is cancelled so it no longer targets a view that is
            // about to show another item.
            task.cancel(true);
            thumbTasks.remove(task);
        }
        if (positionTag instanceof Integer) {
            // Dropping the cache entry by the tagged position makes the next bind at that position
            // start a fresh task.
            thumbTasks.remove(positionTag);
        }
    }

    /**
     * Load tasks keyed by adapter position, filled in onBindViewHolder and pruned in
     * onViewRecycled.
     */
    public final Map<Integer, ImageLoadTask> thumbTasks = new HashMap<>(32);

    public interface VideoListener{
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * Lets listeners built with this holder reach the adapter.
         */
        public final VideoListAdapter adapter = VideoListAdapter.this;
        public static final int ZERO = 0;

        public ImageView photoView;
        public TextView durationText;
        public ImageView previewView;
        public TextView resolutionText;
        public TextView tryText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            durationText = itemView.findViewById(R.id.tv_duration);
            previewView = itemView.findViewById(R.id.iv_preview);
            resolutionText = itemView.findViewById(R.id.tv_resolution);
            tryText = itemView.findViewById(R.id.tv_try);

            // Both image views share one listener class; the last argument, 0 for the photo and 1
            // for the preview, tells them apart.
            photoView.setOnClickListener(new VideoItemClickListener(this, itemView, 0));
            previewView.setOnClickListener(new VideoItemClickListener(this, itemView, 1));
        }

    }

}
