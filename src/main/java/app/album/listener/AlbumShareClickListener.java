/*
 * Dispatches clicks on the album share screen by the integer code set at construction: close the
 * screen, show share tips, toggle select-all, or start sharing; any other code opens
 * HistoryCodeActivity.
 */
package app.album.listener;

import android.content.Intent;
import android.view.View;

import com.velnoza.enhancefox.activity.HistoryCodeActivity;
import com.velnoza.enhancefox.activity.album.AlbumShareActivity;

public final class AlbumShareClickListener implements View.OnClickListener {
  public final int type;

  public final AlbumShareActivity activity;

  public AlbumShareClickListener( AlbumShareActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public final void onClick( View view) {
    switch (this.type) {
      case 0:
        // Skips finish() once the activity is already finishing or destroyed, so repeated taps do
        // not finish it twice.
        if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
          this.activity.finish();
        }
        return;
      case 1:
        this.activity.showShareTips();
        return;
      case 2:
        // Requests the opposite of the button's current selected state.
        this.activity.selectAll(!this.activity.binding.btnSelectAll.isSelected());
        return;
      case 3:
        this.activity.onShareClick();
        return;
      default:
        this.activity.startActivity(new Intent(this.activity, HistoryCodeActivity.class));
        return;
    }
  }
}
