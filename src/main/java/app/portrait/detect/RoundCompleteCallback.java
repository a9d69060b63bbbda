/*
 * Completion handler for an image-transformer zoom, serving either a round editor (kind 0) or a
 * throttled edit module (kind 1); the constructor used picks the kind. In both cases it pushes the
 * transformer's refreshed mapped points to the output, and it acts further only when the zoom
 * succeeded.
 */
package app.portrait.detect;

import app.asset.ImageTransformer;
import app.videoexport.ThrottledEditModule;

public final class RoundCompleteCallback implements ImageTransformer.ResultCallback {
    public final int kind;
    public final Object target;
    public final ImageTransformer round;

    public RoundCompleteCallback(BaseRoundEditor target, ImageTransformer round) {
        this.kind = 0;
        this.target = target;
        this.round = round;
    }

    public RoundCompleteCallback(ThrottledEditModule target, ImageTransformer round) {
        this.kind = 1;
        this.target = target;
        this.round = round;
    }

    @Override
    public final void onResult(boolean success) {
        switch (kind) {
            case 0:
            {
                BaseRoundEditor target = (BaseRoundEditor) this.target;
                ImageTransformer transformer = this.round;
                // Once the activity is gone, the callback does nothing, so results arriving after
                // the screen closes are dropped.
                if (target.isActivityGone()) {
                    return;
                }
                target.presenter.getViewportStage().scheduleCoordinates(transformer.refreshMappedPoints());
                if (success) {
                    FaceDetectModule editor = (FaceDetectModule) target;
                    // On success, disables the drawer that applyEdit enabled, then applies the
                    // selfie parameters.
                    if (editor.presenter != null) {
                        editor.presenter.setEnabled(false);
                    }
                    if (!editor.isActivityGone()) {
                        editor.activity.applySelfieParam();
                    }
                }
            }
            break;
            default:
            {
                ThrottledEditModule module = (ThrottledEditModule) this.target;
                ImageTransformer round = this.round;
                // An invalid module drops the result; otherwise the points go to a new output
                // pass, and an update is scheduled on success.
                if (module.isInvalid()) return;
                module.controller.createOutputPass().postDisplayRect(round.refreshMappedPoints());
                if (success) {
                    module.scheduleUpdate();
                }
            }
        }
    }
}
