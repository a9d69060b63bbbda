/*
 * Feeds each frame of a ValueAnimator into one of eight targets: three landmark overlays, a
 * face-touch GL view, a photo-scan activity, a gradient view, a percent dialog and a rect overlay.
 * The constructor overload sets kind and stores the target as a plain Object. onAnimationUpdate
 * switches on kind, casts the target back, reads the animated value and writes it into a public
 * field of that target, then redraws it or sets its text. Fields such as progress, faceScale and
 * cornerSize are shared with the targets' own drawing code, which reads them on the next draw.
 */
package app.garranor;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;

import com.welnolix.perfectme.view.gltouch.BaseGLFaceTouchView;
import com.velnoza.enhancefox.activity.BaseFaceDetectActivity;
import com.velnoza.enhancefox.activity.album.ScanPhotoActivity;
import com.velnoza.enhancefox.view.GradientAnimView;

import java.util.Objects;

import app.dialog4.PercentLoadingDialog;
import app.util3.CommonUtils;
import face.overlay.FaceLandmarkView;
import face.overlay.RectOverlayView;

/**
 * Shared update listener; {@code kind} selects which target type gets the animated value.
 */
public final class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Fixed by the constructor to a value from 0 to 7, one per target type, so the cast in
     * onAnimationUpdate matches the object stored in target.
     */
    public final int kind;
    public final Object target;

    /**
     * The kind numbers follow no order across the overloads; the switch relies only on each
     * overload pairing its type with its own number.
     */
    public AnimUpdateListener(SimpleLandmarkOverlayView view) { this.kind = 1; this.target = view; }
    public AnimUpdateListener(LandmarkOverlayView view) { this.kind = 0; this.target = view; }
    public AnimUpdateListener(GradientAnimView view) { this.kind = 4; this.target = view; }
    /**
     * Kind 7 has no case label of its own and is handled by the default branch.
     */
    public AnimUpdateListener(RectOverlayView view) { this.kind = 7; this.target = view; }
    public AnimUpdateListener(ScanPhotoActivity view) { this.kind = 3; this.target = view; }
    public AnimUpdateListener(BaseGLFaceTouchView view) { this.kind = 2; this.target = view; }
    public AnimUpdateListener(FaceLandmarkView view) { this.kind = 6; this.target = view; }
    public AnimUpdateListener(PercentLoadingDialog view) { this.kind = 5; this.target = view; }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Every case casts getAnimatedValue to Float except case 5, which expects Integer; an
        // animator of the other value type throws ClassCastException here.
        switch (this.kind) {
            case 0: {
                LandmarkOverlayView view = (LandmarkOverlayView) this.target;
                Objects.requireNonNull(view);
                view.progress = (Float) valueAnimator.getAnimatedValue();
                view.invalidate();
                return;
            }
            case 1: {
                SimpleLandmarkOverlayView view2 = (SimpleLandmarkOverlayView) this.target;
                Objects.requireNonNull(view2);
                view2.progress = (Float) valueAnimator.getAnimatedValue();
                view2.invalidate();
                return;
            }
            case 2: {
                BaseGLFaceTouchView faceTouchView = (BaseGLFaceTouchView) this.target;
                Objects.requireNonNull(faceTouchView);
                // faceScale climbs toward 1.0. A frame at or past 1.0 clears animating and tells
                // the owning activity, if there is one, that the zoom ended; any later frame at
                // that level repeats the call.
                float floatValue = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                faceTouchView.faceScale = floatValue;
                if (floatValue >= 1.0f) {
                    faceTouchView.animating = false;
                    BaseFaceDetectActivity baseFaceDetectActivity = faceTouchView.activity;
                    if (baseFaceDetectActivity != null) {
                        baseFaceDetectActivity.onFaceZoomEnd();
                    }
                }
                // Redraws on every frame, including the one that ends the zoom.
                faceTouchView.invalidate();
                return;
            }
            case 3: {
                ScanPhotoActivity scanPhotoActivity = (ScanPhotoActivity) this.target;
                Objects.requireNonNull(scanPhotoActivity);
                float floatValue2 = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                // remaining is the fraction left. Each corner moves linearly from its cropInfo
                // position toward the unit-square corner: (0,0), (1,0), (1,1), (0,1). For example,
                // with tr.x = 0.8 at value 0.5, the new x is (1 - 0.8) * 0.5 + 0.8 = 0.9.
                float remaining = 1.0f - floatValue2;
                PointF pointF = new PointF(scanPhotoActivity.currentResult.getTl().x * remaining, scanPhotoActivity.currentResult.getTl().y * remaining);
                PointF pointF2 = new PointF(((1.0f - scanPhotoActivity.currentResult.getTr().x) * floatValue2) + scanPhotoActivity.currentResult.getTr().x, scanPhotoActivity.currentResult.getTr().y * remaining);
                PointF pointF3 = new PointF(((1.0f - scanPhotoActivity.currentResult.getBr().x) * floatValue2) + scanPhotoActivity.currentResult.getBr().x, ((1.0f - scanPhotoActivity.currentResult.getBr().y) * floatValue2) + scanPhotoActivity.currentResult.getBr().y);
                PointF pointF4 = new PointF(remaining * scanPhotoActivity.currentResult.getBl().x, ((1.0f - scanPhotoActivity.currentResult.getBl().y) * floatValue2) + scanPhotoActivity.currentResult.getBl().y);
                scanPhotoActivity.binding.reshapeView.setCorners(pointF, pointF2, pointF4, pointF3);
                // A zero degree leaves the matrix untouched, so only the corners animate.
                if (scanPhotoActivity.currentResult.degree != 0.0f) {
                    float width = (scanPhotoActivity.binding.reshapeView.getWidth() * 1.0f) / 2.0f;
                    float height = (scanPhotoActivity.binding.reshapeView.getHeight() * 1.0f) / 2.0f;
                    // atan is the angle between the longer side and the diagonal: for a 400x300
                    // view, min(0.75, 1.333) = 0.75, which gives about 36.87 degrees.
                    double atan = (float) Math.atan(Math.min((scanPhotoActivity.binding.reshapeView.getHeight() * 1.0f) / scanPhotoActivity.binding.reshapeView.getWidth(), (scanPhotoActivity.binding.reshapeView.getWidth() * 1.0f) / scanPhotoActivity.binding.reshapeView.getHeight()));
                    float degrees = (float) Math.toDegrees(atan);
                    scanPhotoActivity.binding.reshapeView.getMatrix().getValues(scanPhotoActivity.matrixValues);
                    Matrix matrix = new Matrix();
                    matrix.setValues(scanPhotoActivity.matrixValues);
                    float angle = scanPhotoActivity.currentResult.degree * floatValue2;
                    // The scale factor grows with the absolute angle and equals
                    // sin(degrees)/sin(atan) = 1 at angle 0. For a square view (atan 45 degrees)
                    // at angle 45 it is sin(90)/sin(45), about 1.414.
                    float sin = (float) (Math.sin(Math.toRadians(Math.abs(angle) + degrees)) / Math.sin(atan));
                    matrix.setValues(scanPhotoActivity.matrixValues);
                    // Scales and then rotates, both about the view centre, starting from the
                    // view's current matrix as copied into matrixValues.
                    matrix.postScale(sin, sin, width, height);
                    matrix.postRotate(angle, width, height);
                    scanPhotoActivity.binding.reshapeView.setMatrix(matrix);
                    return;
                }
                return;
            }
            case 4: {
                GradientAnimView gradientAnimView = (GradientAnimView) this.target;
                // sizeSum (width + height) is filled in lazily on the first update that finds it still 0.
                if (gradientAnimView.sizeSum == 0) {
                    gradientAnimView.computeRects();
                }
                // The animated value is a percentage. With a value of 50 and sizeSum 400,
                // cornerSize becomes 200; the int cast truncates any fraction.
                gradientAnimView.cornerSize = (int) ((Float) valueAnimator.getAnimatedValue() * 1.0f / 100.0f * gradientAnimView.sizeSum);
                gradientAnimView.invalidate();
                return;
            }
            case 5: {
                PercentLoadingDialog percentLoadingDialog = (PercentLoadingDialog) this.target;
                Objects.requireNonNull(percentLoadingDialog);
                // Maps the animated value onto a 25-based range: 0 gives 25, 40 gives 55 and 100
                // gives 100. The int cast truncates the double result.
                int progress = (int) ((float) ((Integer) valueAnimator.getAnimatedValue()).intValue() * 0.75 + 25.0);
                percentLoadingDialog.progressText.setText(CommonUtils.formatPercent(progress));
                return;
            }
            case 6: {
                FaceLandmarkView faceLandmarkView = (FaceLandmarkView) this.target;
                Objects.requireNonNull(faceLandmarkView);
                faceLandmarkView.progress = (Float) valueAnimator.getAnimatedValue();
                faceLandmarkView.invalidate();
                return;
            }
            // Serves kind 7, and would also take any kind that matches no case.
            default: {
                RectOverlayView rectOverlayView = (RectOverlayView) this.target;
                Objects.requireNonNull(rectOverlayView);
                rectOverlayView.scale = (Float) valueAnimator.getAnimatedValue();
                rectOverlayView.invalidate();
                return;
            }
        }
    }
}
