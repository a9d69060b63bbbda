/*
 * Focus listener for the input fields of the album rename screen. Whenever a field gains focus it
 * calls the activity's onEditFocused, and losing focus does nothing. The mode is stored, but every
 * branch, default included, makes the same call, so the mode changes nothing.
 */
package app.album.listener;

import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumRenameActivity;

public final class RenameFocusListener implements View.OnFocusChangeListener {

    public RenameFocusListener(AlbumRenameActivity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    public final int mode;
    public final AlbumRenameActivity activity;

    @Override
    public final void onFocusChange(View view, boolean focus) {
        switch (mode){
            case 0:
                if (focus) {
                    activity.onEditFocused();
                }
                break;
            case 1:
                if (focus) {
                    activity.onEditFocused();
                }
                break;
            case 2:
                if (focus) {
                    activity.onEditFocused();
                }
                break;
            default:
                if (focus) {
                    activity.onEditFocused();
                }
                break;
        }
    }
}
