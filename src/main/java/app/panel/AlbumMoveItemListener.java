/*
 * Listener for the album move adapter's item moves; it only keeps the panel that created it.
 */
package app.panel;

import com.velnoza.enhancefox.adapter.AlbumMoveAdapter;

public class AlbumMoveItemListener implements AlbumMoveAdapter.OnMoveItemListener {
    public final AlbumMovePanel panel;

    public AlbumMoveItemListener(AlbumMovePanel albumMovePanel) {
        this.panel = albumMovePanel;
    }

}
