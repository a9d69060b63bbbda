package app.album.listener;

import android.view.View;

import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;

/**
 * The done button of the multi-select album: imports the selected photos.
 */
public final class DoneClickListener implements View.OnClickListener {
    public final MultiSelectAlbumActivity activity;

    public DoneClickListener(MultiSelectAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new MultiSelectClickListener(activity, 1).onClick(view);
    }
}
