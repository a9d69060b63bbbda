/*
 * Applies the face or body parameters stored in a HistoryState to the edit activity. onAdded uses
 * the state's preview parameters and onRemoved its apply parameters. Kind 0 targets faces and kind
 * 1 bodies; any other kind changes nothing. The state's owner is selected first, so the parameters
 * reach that face or body, and null parameters leave the current ones as they are.
 */
package app.videoexport;

import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.model.EditStatus;

import app.callback4.ValueListener;
import edit.HistoryState;

public class FaceBodyParamListener implements ValueListener {

    public final VideoEditActivity activity;

    public FaceBodyParamListener(VideoEditActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onRemoved(Object value) {
        // The value must be a HistoryState; anything else fails the cast with ClassCastException.
        HistoryState state = (HistoryState) value;
        if (state.kind == 0) {
            if (EditStatus.selectedFace != state.owner) {
                activity.selectFace(state.owner);
            }
            if (state.applyBeautyParam != null) {
                activity.beautyParam.set(state.applyBeautyParam);
                activity.onBeautyParamChanged();
            }
        } else if (state.kind == 1) {
            if (EditStatus.selectedBody != state.owner) {
                activity.videoDrawer.getBodyFilter().faceIndex = state.owner;
                activity.selectBody(state.owner);
            }
            if (state.applyBodyParam != null) {
                activity.bodyParam.set(state.applyBodyParam);
                activity.onBodyParamChanged();
            }
        }
    }

    @Override
    public void onAdded(Object value) {
        HistoryState state = (HistoryState) value;
        if (state.kind == 0) {
            if (EditStatus.selectedFace != state.owner) {
                activity.selectFace(state.owner);
            }
            if (state.previewBeautyParam != null) {
                activity.beautyParam.set(state.previewBeautyParam);
                activity.onBeautyParamChanged();
            }
        } else if (state.kind == 1) {
            if (EditStatus.selectedBody != state.owner) {
                activity.videoDrawer.getBodyFilter().faceIndex = state.owner;
                activity.selectBody(state.owner);
            }
            if (state.previewBodyParam != null) {
                activity.bodyParam.set(state.previewBodyParam);
                activity.onBodyParamChanged();
            }
        }
    }
}
