/*
 * Draws an animated white wireframe over detected faces, then hands control back to the
 * face-detection flow. setImageFaceInfo stores the packed face array and lines the view up with
 * the editor's image transform. The first onDraw that has data does one of two things: it builds a
 * PathMeasure for each landmark chain of each face and animates how much of each is drawn, or, at
 * faceThreshold faces or more, it plays a Lottie scan instead. Both animations end in
 * FaceAnimatorListener, which may blink the view with FaceAlphaTask before finishAnimation hides
 * it and moves detection on.
 */
package face.overlay;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.util.Size;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.prilaren.prettyo.activity.BeautyEditActivity;

import app.garranor.AnimUpdateListener;
import app.beauty.BeautyDataCache;
import app.portrait.detect.FaceDetectModule;
import app.portrait.detect.FaceRectCallback;
import app.gfx.RenderUtils;
import app.asset.ImageTransformer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FaceLandmarkView extends FrameLayout {
    public static final int DEFAULT_VALUE;
    public int width = 1;
    public int height = 1;
    /**
     * Set by the first draw that sees face data, so paths and animations are built only once.
     */
    public boolean drawn;
    public Paint paint;
    public List<PathMeasure> paths;
    /**
     * Fraction of each path's length that is drawn: 0 draws nothing and 1 draws the whole path.
     */
    public float progress = 0.f;
    /**
     * Packed face data. Element 0 is read as the face count and bounds the per-face loop.
     */
    public float[] faceInfo;
    /**
     * Counts below this value get the line wireframe; counts at or above it get the Lottie
     * animation.
     */
    public int faceThreshold = 8;
    public FaceViewCallback callback;
    public BeautyEditActivity activity;

    static {
        DEFAULT_VALUE = 0;
    }

    public void setCallback(FaceViewCallback callback) {
        this.callback = callback;
    }

    public int getViewWidth() {
        return width;
    }

    public int getViewHeight() {
        return height;
    }

    public Size getViewSize() {
        return new Size(width, height);
    }

    public float[] getImageFaceInfo() {
        return faceInfo;
    }

    public void setImageFaceInfo(float[] faceInfo) {
        this.faceInfo = faceInfo;
        // activity must be set through setActivity before this call. Both scale axes use the base
        // scale, so the overlay stays uniform.
        ImageTransformer matrix = activity.touchState;
        setTranslationX(matrix.getTranslateX());
        setTranslationY(matrix.getTranslateY());
        setScaleX(matrix.getBaseScale());
        setScaleY(matrix.getBaseScale());
        invalidate();
    }

    public FaceLandmarkView(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2.f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    public void setActivity(BeautyEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Chains the chosen points into one open polyline. Indices at or beyond points.length are
     * skipped, and the first index kept starts the path with moveTo. paths must already be a list,
     * which onDraw creates before calling this.
     */
    public final void addLandmarkPath(PointF[] points, int[] indices) {
        if (points != null) {
            Path path = new Path();

            int pathIndex = 0;

            for (int index : indices) {
                if (index < points.length) {
                    if (pathIndex == 0) {
                        path.moveTo(points[index].x, points[index].y);
                    } else {
                        path.lineTo(points[index].x, points[index].y);
                    }
                    pathIndex++;
                }
            }

            paths.add(new PathMeasure(path, false));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Once drawn is true, only the stroke below runs, so a new faceInfo after the first draw
        // builds nothing new.
        if (!drawn) {
            if (faceInfo != null && faceInfo.length > 0) {
                drawn = true;
                if (faceInfo[0] < faceThreshold) {
                    paths = new ArrayList<>();

                    // The count is a float, so with 2.0 the loop runs for i = 0 and 1.
                    for (int i = 0; i < faceInfo[0]; i++) {
                        float[] facePoints = new float[212];
                        float[] expressions = new float[4];
                        // A face builds paths only when getFaceData succeeds. Its points are then
                        // converted using the view's width and height.
                        if (RenderUtils.getFaceData(faceInfo, i, facePoints, expressions)) {
                            float[] data = facePoints;
                            RenderUtils.toPixelCoordinates(data, width, height);
                            // Picks 72 of the face points in this order. Landmark j is the pair at
                            // data[indices[j] * 2]; for example, landmark 1 reads data[6] and
                            // data[7], because indices[1] is 3.
                            int[] indices = {0, 3, 6, 9, 12, 14, 16, 18, 20, 23, 26, 29, 32, 52, 53, 72, 54, 55, 56, 73,
                                    57, 104, 33, 34, 35, 36, 67, 66, 65, 64, 58, 59, 75, 60, 61, 62, 76, 63, 105, 68,
                                    39, 40, 41, 42, 71, 70, 69, 78, 78, 80, 82, 48, 50, 83, 81, 79, 79, 46, 84, 85, 87,
                                    89, 90, 91, 93, 95, 97, 98, 99, 101, 102, 103};
                            float[] result = new float[indices.length * 2];
                            // result holds x,y pairs: slot j takes the x and slot j + 1 takes the
                            // y of landmark j / 2.
                            for (int j = 0; j < result.length; j += 2) {
                                int offset = indices[j / 2] * 2;
                                result[j] = data[offset];
                                result[j + 1] = data[offset + 1];
                            }

                            // 取相邻两点的中点
                            result[96] = (result[94] + result[98]) / 2.f;
                            result[97] = (result[95] + result[99]) / 2.f;
                            // Entries 96 and 97 are landmark 48, placed between landmarks 47 and
                            // 49. Entries 110 and 111 are landmark 55, placed between landmarks 54
                            // and 56.
                            result[110] = (result[108] + result[112]) / 2.f;
                            result[111] = (result[109] + result[113]) / 2.f;

                            int offset = 0;

                            // Unpacks the flat pairs into 72 PointF objects: even offsets fill x
                            // and odd offsets fill y of landmark offset / 2.
                            PointF[] landmarks = new PointF[result.length / 2];
                            for (float r : result) {
                                int index = offset / 2;
                                if (landmarks[index] == null) {
                                    landmarks[index] = new PointF();
                                }

                                if (offset % 2 == 0) {
                                    landmarks[index].x = r;
                                } else {
                                    landmarks[index].y = r;
                                }
                                offset++;
                            }

                            // Every chain starts at landmark 57, so all lines grow out from the
                            // same point as progress rises.
                            addLandmarkPath(landmarks, new int[]{57, 47, 24, 22, 0, 1, 4, 6});
                            addLandmarkPath(landmarks, new int[]{57, 47, 17, 15, 24});
                            addLandmarkPath(landmarks, new int[]{57, 47, 17, 15, 13, 0});
                            addLandmarkPath(landmarks, new int[]{57, 47, 17, 19, 13, 0});
                            addLandmarkPath(landmarks, new int[]{57, 50, 1});
                            addLandmarkPath(landmarks, new int[]{57, 53, 11});
                            addLandmarkPath(landmarks, new int[]{57, 60});
                            addLandmarkPath(landmarks, new int[]{57, 50, 60, 58, 1});
                            addLandmarkPath(landmarks, new int[]{57, 53, 60, 62, 11});
                            addLandmarkPath(landmarks, new int[]{57, 50, 60, 58, 64, 6});
                            addLandmarkPath(landmarks, new int[]{57, 53, 60, 62, 64, 6});
                            addLandmarkPath(landmarks, new int[]{57, 56, 41, 43, 12, 11, 8, 6});
                            addLandmarkPath(landmarks, new int[]{57, 56, 30, 32, 41});
                            addLandmarkPath(landmarks, new int[]{57, 56, 30, 32, 34, 12});
                            addLandmarkPath(landmarks, new int[]{57, 56, 30, 36, 34, 12});
                            addLandmarkPath(landmarks, new int[]{57, 56, 53});
                            addLandmarkPath(landmarks, new int[]{57, 47, 50});
                            addLandmarkPath(landmarks, new int[]{57, 50, 60, 58, 4});
                            addLandmarkPath(landmarks, new int[]{57, 53, 60, 62, 8});
                            addLandmarkPath(landmarks, new int[]{57, 50, 60, 58, 6});
                            addLandmarkPath(landmarks, new int[]{57, 53, 60, 62, 6});
                            addLandmarkPath(landmarks, new int[]{57, 47, 56});
                        }
                    }

                    // Runs 0 to 1 over 1800 ms. It starts even when no face yields paths, so the
                    // end listener still fires.
                    ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                    animator.setDuration(1800);
                    animator.addUpdateListener(new AnimUpdateListener(this));
                    animator.addListener(new FaceAnimatorListener(this));
                    animator.start();
                } else {
                    // Many faces get a full-size Lottie child instead of lines. Its end goes to
                    // the same listener, which finishes at once because the count is not 1.
                    LottieAnimationView lottieView = new LottieAnimationView(getContext());
                    addView(lottieView);
                    lottieView.setScaleType(ImageView.ScaleType.FIT_XY);
                    lottieView.setImageAssetsFolder("airbnb_loader");
                    lottieView.setAnimation("lottie/face/face_id_ae_2.json");
                    lottieView.playAnimation();

                    FaceAnimatorListener lottieEndListener = new FaceAnimatorListener(this);
                    lottieView.addAnimatorListener(lottieEndListener);
                }
            }
        }

        if (paths != null) {
            for (PathMeasure pathMeasure : paths) {
                Path path = new Path();
                float size = pathMeasure.getLength();
                // A path 200 px long with progress 0.25 draws its first 50 px. Each segment is
                // copied into a fresh Path that starts with a move.
                pathMeasure.getSegment(0, size * progress, path, true);
                canvas.drawPath(path, paint);
            }
        }
    }


    /**
     * Hides the view. If a callback is set it is cast to FaceRectCallback, so other callback types
     * fail here.
     */
    public final void finishAnimation() {
        setVisibility(INVISIBLE);
        FaceViewCallback faceCallback = callback;
        if (faceCallback != null) {
            FaceDetectModule module = ((FaceRectCallback) faceCallback).editor;
            if (!module.isActivityGone()) {
                module.setDetecting(false);
                // Looks up the cached face data for the module's current round. Element 0 is again
                // the face count.
                float[] info = BeautyDataCache.faceFrames.get(module.roundIndex);
                // With more than one face, the overlay is animated with values from 0.3 to 1 over
                // 500 ms. With no cached data or one face or fewer, face 0 is selected directly.
                if (info != null && info[0] > 1.0F) {
                    RectOverlayView overlayView = module.activity.getFaceOverlayView();
                    Objects.requireNonNull(overlayView);
                    ValueAnimator animator = ValueAnimator.ofFloat(0.3F, 1.0F);
                    animator.setDuration(500L);
                    animator.addUpdateListener(new AnimUpdateListener(overlayView));
                    animator.start();
                } else {
                    module.activity.selectFace(0);
                }
            }
        }
    }

    public interface FaceViewCallback {
    }
}
