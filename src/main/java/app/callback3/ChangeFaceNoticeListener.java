/*
 * When the change-face notice view is dismissed, replays a click on the selfie screen's
 * change-face image so that image's normal click handling runs.
 */
package app.callback3;

import android.widget.ImageView;

import com.velnoza.enhancefox.activity.SelfieActivity;
import com.velnoza.enhancefox.view.ChangeFaceNoticeView;

public class ChangeFaceNoticeListener implements ChangeFaceNoticeView.OnDismissListener {
    public final SelfieActivity activity;

    public ChangeFaceNoticeListener(SelfieActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        ImageView mIvChangeFace = activity.mIvChangeFace;
        // The image may still be null, in which case dismissal does nothing.
        if (mIvChangeFace != null) {
            mIvChangeFace.callOnClick();
        }
    }
}
