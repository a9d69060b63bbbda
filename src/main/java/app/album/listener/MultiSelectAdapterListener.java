/*
 * Marks the done button selected whenever the adapter reports one or more selected photos, and
 * clears it at zero or below.
 */
package app.album.listener;

import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;
import com.velnoza.enhancefox.adapter.MultiPhotoListAdapter;

public class MultiSelectAdapterListener implements MultiPhotoListAdapter.MultiPhotoListener {
    public final MultiSelectAlbumActivity activity;

    public MultiSelectAdapterListener(MultiSelectAlbumActivity multiSelectAlbumActivity) {
        this.activity = multiSelectAlbumActivity;
    }

    public void onSelectedCountChanged(int i) {
        if (i > 0) {
            activity.binding.btnDone.setSelected(true);
        } else {
            activity.binding.btnDone.setSelected(false);
        }
    }
}
