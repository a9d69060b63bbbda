package app.album.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;

public class AlbumScrollListener extends RecyclerView.OnScrollListener {
    public final AlbumDetailActivity activity;

    public AlbumScrollListener(AlbumDetailActivity albumDetailActivity) {
        this.activity = albumDetailActivity;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Loading is throttled only while no item is selected (-1). Settling leaves the loader as
        // it is.
        if (this.activity.selectedPosition == -1) {
            // pause image loading while dragging, resume when idle
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                this.activity.imageLoader.pauseRequests();
            } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                this.activity.imageLoader.resumeRequests();
            }
        }
    }
}
