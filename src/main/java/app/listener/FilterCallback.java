/*
 * Relays download progress for a filter item to its view holder by posting work through
 * HandlerUtil, and kind decides which states trigger it and which runnable is posted.
 */
package app.listener;

import com.velnoza.enhancefox.adapter.IntellFilterAdapter;
import com.velnoza.enhancefox.util.HandlerUtil;

import app.callback3.TaskRunnable;
import app.dispatch3.DispatchRunnable;
import download.DownloadManager;
import download.DownloadState;

public final class FilterCallback implements DownloadManager.DownloadListener {

    public FilterCallback(IntellFilterAdapter.IntellFilterViewHolder owner, int position, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.position = position;
    }

    public final IntellFilterAdapter.IntellFilterViewHolder owner;
    public final int position;
    public final int kind;

    @Override
    public final void onProgress(String path, long total, long current, DownloadState state) {
        switch (this.kind) {
            case 0:
                IntellFilterAdapter.IntellFilterViewHolder fx = this.owner;
                int effectIndex = this.position;
                // Kind 0 reacts only to SUCCESS, handing a TaskRunnable to
                // HandlerUtil.runOnMainDelayed with a zero delay.
                if (state == DownloadState.SUCCESS) {
                    HandlerUtil.runOnMainDelayed(new TaskRunnable(fx, effectIndex), 0L);
                }

                break;
            default:
                IntellFilterAdapter.IntellFilterViewHolder tz = this.owner;
                int tYearIndex = this.position;
                // Any other kind reacts to every state except ING, and it passes the state to the
                // DispatchRunnable it posts.
                if (state != DownloadState.ING) {
                    HandlerUtil.runOnMainDelayed(new DispatchRunnable(tz, state, tYearIndex), 0L);
                }
        }

    }


}
