/*
 * Switches the photo grid of a multi-select album screen to the folder the user taps. It updates
 * the activity's folder index, the adapter's photo list and the title text together.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.adapter.MultiPhotoListAdapter;

public class FolderSelectListener implements AlbumFolderAdapter.OnItemClickListener {
    public final MultiSelectAlbumActivity activity;

    public FolderSelectListener(MultiSelectAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // Tapping the folder already shown does nothing, so the grid is not reloaded for it.
        if (position != activity.currentFolderIndex) {
            activity.currentFolderIndex = position;
            MultiPhotoListAdapter photoAdapter = activity.photoAdapter;
            photoAdapter.photos = activity.folders.get(position).getPhotos();
            photoAdapter.notifyDataSetChanged();
            activity.binding.albumNameText.setText(activity.folders.get(position).getAlbumName());
            // Runs the title view's own click handler, just as a tap on the title would.
            activity.binding.albumNameText.callOnClick();
        }
    }
}
