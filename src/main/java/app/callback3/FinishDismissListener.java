/*
 * Lets one dialog-dismiss listener serve two finish screens: the constructor overload fixes the
 * kind, and onDismiss casts host back to that screen type. On dismiss it builds that screen's
 * callback with code 1. When the dialog's binding exists, it releases the video view with the
 * callback; otherwise it calls success() at once.
 */
package app.callback3;

import android.content.DialogInterface;

import app.album.listener.FaFinishCallback;
import app.dialog4.FullVideoDialog;
import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import com.velnoza.enhancefox.activity.album.AlbumFaFinishActivity;

// kind: 0 -> OnDismissListener FaceAnimFinishActivity
//       1 -> OnDismissListener AlbumFaFinishActivity
public final class FinishDismissListener implements DialogInterface.OnDismissListener {

    /**
     * Stored as Object; only the kind set by the matching constructor makes the cast in onDismiss
     * valid.
     */
    public final Object host;
    public final FullVideoDialog holder;
    public final int kind;

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0: {
                FaceAnimFinishActivity that = (FaceAnimFinishActivity) host;
                FullVideoDialog holder = this.holder;
                FaceAnimFinishCallback callback = new FaceAnimFinishCallback(that, 1);
                // A null binding means there is no video view to release, so success is reported
                // directly.
                if (holder.binding != null) {
                    holder.binding.videoView.release(callback);
                } else {
                    callback.success();
                }
                break;
            }
            case 1: {
                AlbumFaFinishActivity that = (AlbumFaFinishActivity) host;
                FullVideoDialog holder = this.holder;
                FaFinishCallback callback = new FaFinishCallback(that, 1);
                if (holder.binding != null) {
                    holder.binding.videoView.release(callback);
                } else {
                    callback.success();
                }
                break;
            }
        }
    }

    /**
     * Each constructor sets kind to match the activity type it receives.
     */
    public FinishDismissListener(FaceAnimFinishActivity that, FullVideoDialog holder) {
        this.host = that;
        this.holder = holder;
        this.kind = 0;
    }
    public FinishDismissListener(AlbumFaFinishActivity that, FullVideoDialog holder) {
        this.host = that;
        this.holder = holder;
        this.kind = 1;
    }
}
