/*
 * When the change-face notice is dismissed, triggers the activity's change-face image as if it
 * were tapped. callOnClick runs its click listener, and nothing happens while mIvChangeFace is
 * null.
 */
package app.album.listener;

import android.widget.ImageView;

import com.velnoza.enhancefox.activity.album.AlbumSLEditActivity;
import com.velnoza.enhancefox.view.ChangeFaceNoticeView;

public class ChangeFaceNoticeListener implements ChangeFaceNoticeView.OnDismissListener {
    public final AlbumSLEditActivity activity;

    public ChangeFaceNoticeListener(AlbumSLEditActivity ref) {
        this.activity = ref;
    }

    @Override
    public void onDismiss() {
        ImageView changeFaceView = activity.mIvChangeFace;

        if (changeFaceView != null) {
            changeFaceView.callOnClick();
        }
    }
}
