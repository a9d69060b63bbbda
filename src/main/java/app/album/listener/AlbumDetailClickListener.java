/*
 * Routes clicks on the album detail screen to AlbumDetailActivity, with one listener per control
 * chosen by the integer given at construction. Codes 0 to 2 go back, start editing, or toggle
 * select-all. Codes 3 to 6 all call the same bottom-action handler. Any other code hides the tips
 * layout.
 */
package app.album.listener;

import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;

public final class AlbumDetailClickListener implements View.OnClickListener {
  public final int type;

  public final AlbumDetailActivity activity;

  public AlbumDetailClickListener( AlbumDetailActivity activity, int type) {
    this.type = type;
    this.activity = activity;
  }

  @Override
  public final void onClick( View view) {
    switch (this.type) {
      case 0:
        this.activity.onBackPressed();
        return;
      case 1:
        this.activity.onEditClick();
        return;
      case 2:
        // Passes the inverse of the button's current selected state, so a click on an unselected
        // button requests select-all and a click on a selected one clears it.
        this.activity.selectAll(!this.activity.binding.btnSelectAll.isSelected());
        return;
      case 3:
        this.activity.onBottomActionClick();
        return;
      case 4:
        this.activity.onBottomActionClick();
        return;
      case 5:
        this.activity.onBottomActionClick();
        return;
      case 6:
        this.activity.onBottomActionClick();
        return;
      default:
        this.activity.binding.tipsLayout.setVisibility(View.GONE);
        return;
    }
  }
}
