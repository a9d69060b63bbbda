/*
 * Keeps the selected tab and the list's scroll position in step as the reported range start
 * changes.
 */
package app.album.listener;

import androidx.recyclerview.widget.RecyclerView;

import app.callback4.IntRangeListener;
import com.velnoza.enhancefox.activity.album.AlbumFaChooseActivity;

public class AlbumFaChooseScrollListener implements IntRangeListener {
    public final AlbumFaChooseActivity activity;

    public AlbumFaChooseScrollListener(AlbumFaChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRangeStart(int newStart) {
        // Nothing happens unless the start differs from currentTab, so repeated reports of the
        // same index are ignored.
        if (newStart != activity.currentTab) {
            activity.selectTab(newStart, false);
            // currentTab is updated before the scroll, so later reports are compared against the
            // new tab.
            activity.currentTab = newStart;
            activity.binding.recyclerView.getLayoutManager().smoothScrollToPosition(activity.binding.recyclerView, new RecyclerView.State(), newStart);
        }
    }

    @Override public void onRangeEnd(int newEnd) {}
}
