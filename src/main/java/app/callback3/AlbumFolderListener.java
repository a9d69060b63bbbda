/*
 * Switches the photo grid to the album folder the user taps: it swaps the folder's photos into the
 * activity's adapter, shows the folder name in the label, and then fires the label's own click
 * handler.
 */
package app.callback3;

import app.billing.Analytics;

import com.velnoza.enhancefox.activity.AlbumActivity;
import com.velnoza.enhancefox.adapter.AlbumFolderAdapter;
import com.velnoza.enhancefox.adapter.PhotoListAdapter;

public class AlbumFolderListener implements AlbumFolderAdapter.OnItemClickListener {
    public final AlbumActivity activity;

    public AlbumFolderListener(AlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // pendingCount holds the index of the folder now shown, so tapping that same folder again
        // changes nothing.
        if (position != activity.pendingCount) {
            if (activity.mode == 0) {
                // The two analytics events are logged only when the activity's mode is 0.
                Analytics.logEvent("图片增强_相册更换", "1.1");
                Analytics.logEvent("导入页_图片增强_相册", "1.0");
            }
            activity.pendingCount = position;
            PhotoListAdapter photoListAdapter = activity.photoAdapter;
            photoListAdapter.photos = activity.albumFolders.get(position).getPhotos();
            photoListAdapter.notifyDataSetChanged();
            activity.tvFolder.setText(activity.albumFolders.get(position).getAlbumName());
            // callOnClick runs whatever click listener the label has, just as a real tap on it
            // would.
            activity.tvFolder.callOnClick();
        }
    }
}
