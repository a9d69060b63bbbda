/*
 * Action callback that makes the album viewing screen show its model dialog when the action fires.
 */
package app.album.listener;

import app.dialog4.ActionDialog.ActionCallback;
import com.velnoza.enhancefox.activity.album.AlbumShowActivity;

public class ShowPageCallback implements ActionCallback{

    public final AlbumShowActivity activity;

    public ShowPageCallback(AlbumShowActivity activity){
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.showModelDialog();
    }
}
