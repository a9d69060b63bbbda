/*
 * Links a face detection module to the rectangle overlay and face landmark view as their listener.
 */
package app.portrait.detect;

import face.overlay.FaceLandmarkView;
import face.overlay.RectOverlayView;

public final class FaceRectCallback implements RectOverlayView.OverlaySelectListener, FaceLandmarkView.FaceViewCallback {

    public FaceRectCallback(FaceDetectModule editor, int mode) {
                this.editor = editor;
    }

    public final FaceDetectModule editor;
}
