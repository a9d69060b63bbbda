/*
 * Handles a tap on a video list row. The row index comes from the tag of the view stored at
 * construction, not the view passed to onClick, and is looked up in the adapter's videos list.
 * Kind 0 submits a VideoImportCheck to HandlerUtil's thread pool, with flag 1 when the activity's
 * mode is 8 and 0 when it is 12, and does nothing for other modes. Any other kind reads the file's
 * metadata on the calling thread and then shows either a notice dialog or a VideoShareDialog.
 */
package app.listener;

import android.app.Activity;
import android.view.View;

import com.velnoza.enhancefox.adapter.VideoListAdapter;
import com.velnoza.enhancefox.bean.Video;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.ClickThrottle;
import com.velnoza.enhancefox.util.HandlerUtil;

import java.util.Objects;

import app.callback3.VideoImportCheck;
import app.callback3.AlbumVideoListListener;
import app.dialog4.NoticeDialog;
import app.dialog4.VideoShareDialog;
import app.media.metadata.MediaMetadata;
import app.media.metadata.MediaElementType;

public final class VideoItemClickListener implements View.OnClickListener {
    public final int kind;

    public final VideoListAdapter.ViewHolder holder;

    public final View view;

    public VideoItemClickListener(VideoListAdapter.ViewHolder holder, View view, int i) {
        this.kind = i;
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                VideoListAdapter.ViewHolder viewHolder = this.holder;
                View view2 = this.view;
                Objects.requireNonNull(viewHolder);
                // A throttled tap or an untagged view ends the click silently. Otherwise the tag
                // must be an Integer within the range of videos, or the cast or get throws.
                if (ClickThrottle.allowClick() && view2.getTag() != null) {
                    Video video = viewHolder.adapter.videos.get(((Integer) view2.getTag()).intValue());
                    VideoListAdapter.VideoListener videoListener = viewHolder.adapter.listener;
                    if (videoListener != null) {
                        AlbumVideoListListener callback2 = (AlbumVideoListListener) videoListener;
                        int mode = callback2.activity.mode;
                        if (mode == 8) {
                            // The check runs on the pool's thread rather than the click thread;
                            // the two modes differ only in the third argument.
                            HandlerUtil.threadPool.submit(new VideoImportCheck(callback2.activity, video, 1));
                        } else if (mode == 12) {
                            HandlerUtil.threadPool.submit(new VideoImportCheck(callback2.activity, video, 0));
                        }
                    }
                    return;
                } else {
                    return;
                }
            default:
                VideoListAdapter.ViewHolder viewHolder2 = this.holder;
                View view3 = this.view;
                Objects.requireNonNull(viewHolder2);
                if (ClickThrottle.allowClick() && view3.getTag() != null) {
                    Video video2 = viewHolder2.adapter.videos.get(((Integer) view3.getTag()).intValue());
                    VideoListAdapter.VideoListener videoListener2 = viewHolder2.adapter.listener;
                    if (videoListener2 != null) {
                        // The listener must be an AlbumVideoListListener, since its activity hosts
                        // whichever dialog follows.
                        Activity activity = ((AlbumVideoListListener) videoListener2).activity;
                        Objects.requireNonNull(activity);
                        // Metadata is fetched synchronously on the click's thread, before any
                        // dialog appears.
                        MediaMetadata mmd = MediaMetadata.fetch(MediaElementType.VIDEO, video2.path);
                        // The file is rejected when the metadata is invalid or either dimension is
                        // zero. For example, a 1920 by 0 result shows the format hint instead of
                        // the share dialog.
                        if (!mmd.isValid() || mmd.width == 0 || mmd.height == 0) {
                            new NoticeDialog(activity, activity.getString(R.string.video_import_hint_format)).show();
                        } else {
                            new VideoShareDialog(activity, video2.path, true, false, true).show();
                        }
                    }
                    return;
                } else {
                    return;
                }
        }
    }
}
