/*
 * Toggles the multi-select panel on each click: it flips the activity's panelShown flag, then
 * shows or removes the panel and mirrors the flag in the panel button's selected state.
 */
package app.album.listener;

import android.view.View;

import com.velnoza.enhancefox.activity.album.MultiSelectAlbumActivity;

public class MultiSelectToggleListener implements View.OnClickListener {
    public final MultiSelectAlbumActivity activity;

    public MultiSelectToggleListener(MultiSelectAlbumActivity multiSelectAlbumActivity) {
        this.activity = multiSelectAlbumActivity;
    }

    @Override
    public void onClick(View view) {
        MultiSelectAlbumActivity multiSelectAlbumActivity = this.activity;
        // Panel visibility and button selection are both derived from this flag each time, so they
        // stay in step with it.
        multiSelectAlbumActivity.panelShown = !multiSelectAlbumActivity.panelShown;
        activity.binding.panel.setVisibility(multiSelectAlbumActivity.panelShown ? View.VISIBLE : View.GONE);
        activity.binding.btnPanel.setSelected(multiSelectAlbumActivity.panelShown);
    }
}
