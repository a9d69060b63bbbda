/*
 * Routes clicks for five kinds of list cell through one listener. Each constructor records the
 * cell's view holder in target and a type tag from 0 to 4, and onClick switches on that tag to
 * cast target back. Every branch then updates its adapter's selection and asks the adapter to
 * redraw the affected rows. Album folder branches also reach a listener or activity to reload
 * content, and filter branches may download a file first.
 */
package app.listener;

import android.text.TextUtils;
import android.view.View;

import com.velnoza.enhancefox.activity.AlbumVideoActivity;
import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.adapter.AlbumVideoFolderAdapter;
import com.velnoza.enhancefox.adapter.AnimTemplateAdapter;
import com.velnoza.enhancefox.adapter.IntellFilterAdapter;
import com.velnoza.enhancefox.adapter.IntellFilterKindsAdapter;
import com.velnoza.enhancefox.adapter.VideoListAdapter;
import com.velnoza.enhancefox.bean.IntellFilter;
import com.velnoza.enhancefox.util.NetworkUtils;
import com.velnoza.enhancefox.util.ToastUtil2;

import app.beauty3.CallbackDispatcher;
import app.click.ClickGuard;

public final class AdapterClickListener implements View.OnClickListener {
    /** 决定 target 的具体类型 */
    public final int type;
    /**
     * Holds the view holder given to the constructor; its runtime class must match type, or the
     * cast in onClick throws ClassCastException.
     */
    public final Object target;
    /**
     * The position captured when the listener was created, used as the clicked row index in every
     * branch.
     */
    public final int position;
    public @Override void onClick(View view) {
        // 局部刷新用的 payload
        Integer payload = 1;
        switch (type) {
            case 0: {
                AlbumFolderAdapter.ViewHolder holder = (AlbumFolderAdapter.ViewHolder) target;
                AlbumFolderAdapter adapter = holder.adapter;
                // Selection is stored before the listener runs, so the listener already sees the
                // new selectedPosition; notifyDataSetChanged then redraws every row to move the
                // highlight.
                adapter.selectedPosition = position;
                AlbumFolderAdapter.OnItemClickListener listener = adapter.listener;
                if (listener != null) {
                    listener.onItemClick(position);
                }
                holder.adapter.notifyDataSetChanged();
                break;
            }
            case 1: {
                AlbumVideoFolderAdapter.ViewHolder holder = (AlbumVideoFolderAdapter.ViewHolder) target;
                AlbumVideoFolderAdapter adapter = holder.adapter;
                adapter.selectedPosition = position;
                AlbumVideoFolderAdapter.OnFolderActionListener listener = adapter.listener;
                if (listener != null) {
                    // The listener must be a CallbackDispatcher whose target is an
                    // AlbumVideoActivity, or this cast throws.
                    AlbumVideoActivity activity = (AlbumVideoActivity) ((CallbackDispatcher) listener).target;
                    // Clicking the folder that is already shown skips reloading: for example, with
                    // selectedFolderIndex 2, a click at position 2 only refreshes the folder list.
                    if (position != activity.selectedFolderIndex) {
                        activity.selectedFolderIndex = position;
                        VideoListAdapter videoListAdapter = activity.mAdapter;
                        // Swaps the video adapter's data for the clicked folder's photos, then
                        // shows that folder's album name as the title.
                        videoListAdapter.videos = activity.hideFolderData.get(position).getPhotos();
                        videoListAdapter.notifyDataSetChanged();
                        activity.binding.titleText.setText(activity.hideFolderData.get(position).getAlbumName());
                        // Fires the title view's own click handler as if it had been tapped.
                        activity.binding.titleText.callOnClick();
                    }
                }
                holder.adapter.notifyDataSetChanged();
                break;
            }
            case 2: {
                AnimTemplateAdapter.AnimTemplateViewHolder holder = (AnimTemplateAdapter.AnimTemplateViewHolder) target;
                // Clicks that ClickGuard reports as too fast are dropped and change nothing.
                if (!ClickGuard.isFastClick()) {
                    AnimTemplateAdapter adapter = holder.adapter;
                    int selected = adapter.selectedPosition;
                    // -1 means nothing is selected yet. For example, with 3 selected, a click at 5
                    // clears state 3 and redraws it, marks 5, stores 5, and calls onRangeStart(5).
                    // A click at 3 again just re-marks 3 and calls the listener again.
                    if (selected != -1 && selected != position) {
                        adapter.selectStates[selected] = 0;
                        adapter.notifyItemChanged(selected, payload);
                    }
                    AnimTemplateAdapter adapter1 = holder.adapter;
                    adapter1.selectStates[position] = 1;
                    adapter1.notifyItemChanged(position, payload);
                    AnimTemplateAdapter adapter2 = holder.adapter;
                    adapter2.selectedPosition = position;
                    adapter2.listener.onRangeStart(position);
                }
                break;
            }
            case 3: {
                IntellFilterAdapter.IntellFilterViewHolder holder = (IntellFilterAdapter.IntellFilterViewHolder) target;
                IntellFilter filter = holder.adapter.items.get(position);
                // A filter with a non-empty lookup whose file is missing is not selected yet: with
                // no network a toast is shown; otherwise the download starts with a callback that
                // gets the holder and position.
                if (!TextUtils.isEmpty(filter.lookup) && !filter.isLookupFileExists()) {
                    if (!NetworkUtils.isNetworkConnected()) {
                        ToastUtil2.showNetworkToast();
                    } else {
                        filter.downloadFile(new FilterDownloadCallback(holder, position, 1));
                    }
                } else {
                    // Filters with no lookup, or whose file already exists, are selected at once.
                    holder.selectItem(position);
                }
                break;
            }
            default: {
                IntellFilterKindsAdapter.IntellFilterKindsViewHolder holder = (IntellFilterKindsAdapter.IntellFilterKindsViewHolder) target;
                IntellFilterKindsAdapter adapter = holder.adapter;
                int selected = adapter.selectedPosition;
                // The listener fires only when the selection moves; clicking the kind that is
                // already selected just marks it again and redraws it.
                if (selected != position) {
                    adapter.selectStates[selected] = 0;
                    adapter.notifyItemChanged(selected);
                    holder.adapter.listener.onRangeStart(position);
                }
                IntellFilterKindsAdapter adapter1 = holder.adapter;
                adapter1.selectedPosition = position;
                adapter1.selectStates[position] = 1;
                adapter1.notifyItemChanged(position);
            }
        }
    }
    /**
     * Each overload fixes the type tag that onClick switches on: 0 for album folders, 1 for video
     * folders, 2 for animation templates, 3 for filters and 4 for filter kinds.
     */
    public AdapterClickListener(AlbumFolderAdapter.ViewHolder holder, int position) {
        type = 0;
        target = holder;
        this.position = position;
    }
    public AdapterClickListener(AlbumVideoFolderAdapter.ViewHolder holder, int position) {
        type = 1;
        target = holder;
        this.position = position;
    }
    public AdapterClickListener(AnimTemplateAdapter.AnimTemplateViewHolder holder, int position) {
        type = 2;
        target = holder;
        this.position = position;
    }
    public AdapterClickListener(IntellFilterAdapter.IntellFilterViewHolder holder, int position) {
        type = 3;
        target = holder;
        this.position = position;
    }
    public AdapterClickListener(IntellFilterKindsAdapter.IntellFilterKindsViewHolder holder, int position) {
        type = 4;
        target = holder;
        this.position = position;
    }
}
