package app.listener;

import com.velnoza.enhancefox.adapter.IntellFilterAdapter;
import com.velnoza.enhancefox.util.HandlerUtil;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil2;

import download.DownloadManager;
import download.DownloadState;

/**
 * Follows the download of a filter's lookup file started from the filter list. The row is redrawn
 * on each state change, and a finished download selects the filter. UI work goes to the main
 * thread.
 */
public final class FilterDownloadCallback implements DownloadManager.DownloadListener {
    public final IntellFilterAdapter.IntellFilterViewHolder holder;
    public final int position;
    public final int mode;

    public FilterDownloadCallback(IntellFilterAdapter.IntellFilterViewHolder holder, int position, int mode) {
        this.holder = holder;
        this.position = position;
        this.mode = mode;
    }

    @Override
    public void onProgress(String tag, long current, long total, DownloadState state) {
        if (state == DownloadState.SUCCESS) {
            HandlerUtil.runOnMainDelayed(() -> {
                holder.adapter.notifyItemChanged(position);
                holder.selectItem(position);
            }, 0L);
        } else if (state == DownloadState.START || state == DownloadState.FAIL) {
            HandlerUtil.runOnMainDelayed(() -> {
                holder.adapter.notifyItemChanged(position);
                if (state == DownloadState.FAIL && !NetworkUtils.isNetworkConnected()) {
                    ToastUtil2.showNetworkToast();
                }
            }, 0L);
        }
    }
}
