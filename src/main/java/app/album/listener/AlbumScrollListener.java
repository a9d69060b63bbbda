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
        // Loading is throttled only while no item is selected (-1). State 2 (settling) leaves the
        // loader as it is.
        if (this.activity.selectedPosition == -1) {
            // pause image loading while dragging, resume when idle
            if (newState == 1) {
                this.activity.imageLoader.pauseRequests();
            } else if (newState == 0) {
                this.activity.imageLoader.resumeRequests();
            }
        }
    }
}
