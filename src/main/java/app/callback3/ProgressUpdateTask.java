/*
 * Carries progress updates from several video export and playback components back to their screens
 * through one runnable type. Each constructor stores its target together with a fixed kind, and
 * run() casts the target back according to that kind before acting. The export kinds turn current
 * over total into a percent and show it in a dialog, view or text, and kinds 3 and 4 cancel any
 * exporter once the activity is gone. Kind 6 instead runs a real-time seek loop against a video
 * player controller, and kinds 7 and 8 print the raw microsecond values.
 */
package app.callback3;

import android.util.Log;
import android.widget.TextView;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.norvorix.FrameRateActivity;
import com.velnoza.enhancefox.cn.R;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.view.VideoView.VPlayVideoView;
import app.util3.CommonUtils;
import app.video.VideoPlayerController;
import app.video4.VPlayTask;
import app.export2.DebugFlags;
import app.export2.ProgressTextHolder;
import app.export2.SecondProgressTextHolder;

public final class ProgressUpdateTask implements Runnable {
    // kind selects the type of target and the update that run() performs
    public final int kind;
    /**
     * Holds one of nine target types and is set only by the constructors; its runtime type must
     * fit the cast that run() makes for its kind.
     */
    public final Object target;
    /**
     * Position reported by the source; kind 6 uses it as the seek start time.
     */
    public final long current;
    /**
     * Divisor for the percent; kind 6 uses it as the end time at which seeking stops.
     */
    public final long total;
    /**
     * The constructors differ only in target type and assigned kind, which together cover kinds 0
     * to 8; kind 8 falls to the default branch.
     */
    public ProgressUpdateTask(EnhanceVideoActivity.Callback callback, long p1, long p2) {
        this.kind = 4;
        this.target = callback;
        this.current = p1;
        this.total = p2;
    }
    public ProgressUpdateTask(FrameRateActivity.ExportHolder holder, long p1, long p2) {
        this.kind = 5;
        this.target = holder;
        this.current = p1;
        this.total = p2;
    }
    public ProgressUpdateTask(VideoExportCallback callback, long p1, long p2) {
        this.kind = 2;
        this.target = callback;
        this.current = p1;
        this.total = p2;
    }
    public ProgressUpdateTask(EhVideoExportListener listener, long p1, long p2) {
        this.kind = 0;
        this.target = listener;
        this.current = p1;
        this.total = p2;
    }
    public ProgressUpdateTask(EnhanceVideoExportListener listener, long p1, long p2) {
        this.kind = 3;
        this.target = listener;
        this.current = p1;
        this.total = p2;
    }
    public ProgressUpdateTask(EhVideoDemoExportListener listener, long p1, long p2) {
        this.kind = 1;
        this.target = listener;
        this.current = p1;
        this.total = p2;
    }
    public ProgressUpdateTask(VideoPlayerController controller, long p1, long p2) {
        this.kind = 6;
        this.target = controller;
        this.current = p1;
        this.total = p2;
    }
    public ProgressUpdateTask(ProgressTextHolder holder, long p1, long p2) {
        this.kind = 7;
        this.target = holder;
        this.current = p1;
        this.total = p2;
    }
    public ProgressUpdateTask(SecondProgressTextHolder holder, long p1, long p2) {
        this.kind = 8;
        this.target = holder;
        this.current = p1;
        this.total = p2;
    }
@Override
public final void run() {
    switch (kind) {
    case 0:{EhVideoExportListener listener = (EhVideoExportListener) target;
        long current = this.current;
        long total = this.total;
        // A destroyed or finishing activity makes this update a no-op.
        if (listener.activity.isDestroyed() || listener.activity.isFinishing()) {
        } else {
            // For example, current 30 and total 120 give 0.25, which is passed to formatPercent as
            // 25; with total 0 the float division gives Infinity or NaN.
            float progress = 1.0f * current / total;
            Log.d("exporter", progress + "");
            EhVideoResultActivity activity = listener.activity;
            activity.getProgressDialog().setProgressText(CommonUtils.formatPercent((int) (progress * 100)));
        }
        return;}
    case 1:{EhVideoDemoExportListener listener = (EhVideoDemoExportListener) target;
        long current = this.current;
        long total = this.total;
        if (listener.activity.isDestroyed() || listener.activity.isFinishing()) {
        } else {
            float progress = 1.0f * current / total;
            Log.d("exporter", progress + "");
            EhVideoResultActivity activity = listener.activity;
            activity.getProgressDialog().setProgressText(CommonUtils.formatPercent((int) (progress * 100)));
        }
        return;}
    case 2:{VideoExportCallback callback = (VideoExportCallback) target;
        long current = this.current;
        long total = this.total;
        if (callback.activity.isDestroyed() || callback.activity.isFinishing()) {
        } else {
            float progress = 1.0f * current / total;
            Log.d("exporter", progress + "");
            int percent = (int) (progress * 100);
            EnhanceVideoActivity activity = callback.activity;
            activity.getDownloadDialog().setProgressText(CommonUtils.formatPercent(percent));
            TextView textView = callback.activity.binding.tvDownloadTip;
            String text = callback.activity.getString(R.string.server_hide_downloading_tip);
            // The whole percent is written in front of the downloading tip string, so 25 shows as
            // 25 followed by the tip.
            textView.setText(percent + text);
        }
        return;}
    case 3:{EnhanceVideoExportListener listener = (EnhanceVideoExportListener) target;
        long current = this.current;
        long total = this.total;
        if (listener.activity.isDestroyed() || listener.activity.isFinishing()) {
            DebugFlags exporter = listener.activity.exporter;
            if (exporter != null) {
                exporter.cancel();
            }
        } else {
            float progress = 1.0f * current / total;
            EnhanceVideoActivity.getExportProgressView(listener.activity).setProgress((int) (progress * 100));
            Log.d("exporter", progress + "");
        }
        return;}
    case 4:{EnhanceVideoCallback callback = (EnhanceVideoCallback) target;
        long current = this.current;
        long total = this.total;
        if (callback.activity.isDestroyed() || callback.activity.isFinishing()) {
            DebugFlags exporter = callback.activity.exporter;
            if (exporter != null) {
                exporter.cancel();
            }
        } else {
            float progress = 1.0f * current / total;
            // Kind 4 only logs the fraction and updates no view.
            Log.d("exporter", progress + "");
        }
        return;}
    case 5:{FrameRateActivity.ExportHolder holder = (FrameRateActivity.ExportHolder) target;
        long current = this.current;
        long total = this.total;
        if (holder.activity.isDestroyed() || holder.activity.isFinishing()) {
        } else {
            float progress = 1.0f * current / total;

            // Builds the title string, the whole percent and a percent sign, such as the title
            // followed by 25%; nothing is set when the dialog's text view is null.
            String progressText = holder.activity.getString(R.string.video_converting_title) + (int) (progress * 100) + "%";
            TextView tv = holder.activity.getConvertDialog().progressText;
            if (tv != null) {
                tv.setText(progressText);
            }
        }
        return;}
    case 6:{VideoPlayerController controller = (VideoPlayerController) target;
        long current = this.current;
        long total = this.total;
        // Times are kept in microseconds, taken from the wall clock in milliseconds times 1000.
        long startUs = System.currentTimeMillis() * 1000L;
        long elapsedUs = 0L;
        // advances the seek target in real time, one frame interval per pass
        while (controller.seeking) {
            // Under the controller lock, this sets the next seek target to the start position plus
            // elapsed real time and wakes threads waiting on the lock.
            synchronized (controller.lock) {
                controller.renderCount = 2;
                controller.seekTarget = current + elapsedUs;
                controller.playbackTime = 0L;
                controller.lock.notifyAll();
            }
            VideoPlayerController.FrameCallback frameCallback = controller.effectPlayer;
            if (frameCallback != null) {
                long seekTarget = controller.seekTarget;
                VPlayVideoView player = (VPlayVideoView) frameCallback;
                player.playPosition = seekTarget;
                // The player position is set first, and a VPlayTask of kind 5 then carries the
                // update to the main thread.
                HandlerUtil.runOnMainDelayed(new VPlayTask(player, 5), 0L);
                // At or past total, seeking stops, the player returns to its start time and a kind
                // 6 VPlayTask runs after 100 ms.
                if (controller.seekTarget >= total) {
                    Log.e("play", "targetTime: " + controller.seekTarget);
                    controller.seeking = false;
                    VPlayVideoView endPlayer = (VPlayVideoView) controller.effectPlayer;
                    endPlayer.playPosition = endPlayer.startTime;
                    endPlayer.postDelayed(new VPlayTask(endPlayer, 6), 100L);
                    break;
                }
            }
            // Sleeps until one frame interval after the previous time mark: with a 40000 us
            // interval and 5 ms spent since that mark, it sleeps 35 ms.
            long sleepMs = (elapsedUs + startUs + controller.frameIntervalUs) / 1000L - System.currentTimeMillis();
            if (sleepMs > 0L) {
                try {
                    Thread.sleep(sleepMs);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Elapsed time is read again from the clock, so the seek target follows real time even
            // when a pass overruns the interval.
            elapsedUs = System.currentTimeMillis() * 1000L - startUs;
        }
        // ready is set once the loop exits, whether seeking ended here at total or the flag was
        // already false.
        controller.ready = true;
        return;}
    case 7:{ProgressTextHolder holder = (ProgressTextHolder) target;
        long current = this.current;
        long total = this.total;
        // The percent is printed as a raw float; for example, 30 of 120 gives 25.0%.
        holder.owner.tvProgress.setText("curUs->" + current + " totalUs->" + total + "\nprogress->" + (1.0F * current / total * 100) + "%");
        return;}
    default:{SecondProgressTextHolder holder = (SecondProgressTextHolder) target;
        long current = this.current;
        long total = this.total;
        holder.owner.tvProgress.setText("curUs->" + current + " totalUs->" + total + "\nprogress->" + (1.0F * current / total * 100) + "%");
        return;}}
}
}
