/*
 * Serves FaceAnimFinishActivity as two callbacks: onResult mirrors a Boolean result onto the
 * select button's selected state, and success posts FaceAnimRunnable action 1 to the UI thread
 * unless the activity is finishing or destroyed.
 */
package app.callback3;

import com.velnoza.enhancefox.activity.FaceAnimFinishActivity;
import app.callback4.ResultCallback;
import app.callback4.SuccessNotifier;

public final class FaceAnimFinishCallback implements ResultCallback, SuccessNotifier {
    public final FaceAnimFinishActivity activity;

    public FaceAnimFinishCallback(FaceAnimFinishActivity faceAnimFinishActivity, int n) {
        this.activity = faceAnimFinishActivity;
    }

    @Override
    public void onResult(Object object) {
        // Anything other than a non-null Boolean throws here.
        this.activity.binding.selectButton.setSelected(((Boolean)object).booleanValue());
    }

    @Override
    public void success() {
        FaceAnimFinishActivity faceAnimFinishActivity = this.activity;
        if (faceAnimFinishActivity.isDestroyed() || faceAnimFinishActivity.isFinishing()) {
            return;
        }
        faceAnimFinishActivity.runOnUiThread(new FaceAnimRunnable(faceAnimFinishActivity, 1));
    }
}
