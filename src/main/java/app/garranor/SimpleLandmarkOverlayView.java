/*
 * Traces face landmarks the same way as LandmarkOverlayView and shares AnimUpdateListener to drive
 * progress. It ends instead through ChainAnimListener, DelayedStepTask and EndAnimListener, each
 * of which casts callback to CallbackDispatcher and calls animateFaceIn on its BaseGLFaceTouchView
 * target. setFaces stores the list and invalidates. The first onDraw with a non-empty list sets
 * started and either builds the paths and starts an 1800 ms animator or, with maxFaces or more
 * faces, adds a Lottie player inline. progress and measures link the animator to onDraw.
 */
package app.garranor;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

/**
 * Same drawing as LandmarkOverlayView, but completion goes through FinishCallback to a
 * BaseGLFaceTouchView. One face blinks, several hand off straight away, and setFaces(null) starts no
 * fallback.
 */
public class SimpleLandmarkOverlayView extends FrameLayout {
    public static final int INITIAL_STATE;
    /**
     * Read only by the completion listeners, which cast it; null skips the hand-off.
     */
    public FinishCallback callback;
    public List<FaceInfoBean> faces;
    /**
     * Fraction of each path to draw, from 0 to 1, set by AnimUpdateListener kind 1.
     */
    public float progress = 0.0f;
    /**
     * Set on the first onDraw with a non-empty list; setFaces never sets it here, unlike in
     * LandmarkOverlayView.
     */
    public boolean started;
    /**
     * Below 8 faces the paths are traced; 8 or more take the Lottie route.
     */
    public int maxFaces = 8;
    public Paint paint;
    public List<PathMeasure> measures;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Declares no methods; the listeners never call through it and instead cast the stored object
     * to CallbackDispatcher.
     */
    public interface FinishCallback {
    }

    public SimpleLandmarkOverlayView(@NonNull Context context) {
        super(context);
        setWillNotDraw(false);
        Paint paintC = new Paint();
        this.paint = paintC;
        paintC.setColor(Color.WHITE);
        this.paint.setStrokeWidth(2.0f);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setAntiAlias(true);
        setWillNotDraw(false);
    }

    /**
     * Builds one open polyline from the points picked by indices, in order. pathLength counts the
     * kept points, so only the first one gets a moveTo. Out-of-range indices drop out: with 55
     * points, {57, 47, 56} keeps only 47. measures must already exist, as onDraw arranges.
     */
    public final void addLandmarkPath(PointF[] points, int[] indices) {
        if (points != null) {
            Path path = new Path();
            int pathLength = 0;
            for (int index : indices) {
                if (index < points.length) {
                    if (pathLength == 0) {
                        path.moveTo(points[index].x, points[index].y);
                    } else {
                        path.lineTo(points[index].x, points[index].y);
                    }
                    pathLength++;
                }
            }
            this.measures.add(new PathMeasure(path, false));
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        if (!this.started) {
            List<FaceInfoBean> list = this.faces;
            if (list != null && list.size() > 0) {
                this.started = true;
                // For example, 1 to 7 faces are traced, and ChainAnimListener later chooses the
                // blink only when exactly one face is present.
                if (this.faces.size() < this.maxFaces) {
                    this.measures = new ArrayList<>();
                    for (int faceIndex = 0; faceIndex < this.faces.size(); faceIndex++) {
                        if (this.faces.get(faceIndex) != null && this.faces.get(faceIndex).getLandmark() != null) {
                            float[] landmark = this.faces.get(faceIndex).getLandmark();
                            // landmark holds x/y pairs; unpack them into points
                            PointF[] points = new PointF[landmark.length / 2];
                            int valueIndex = 0;
                            for (float value : landmark) {
                                // Pairs unpack with x at even positions and y at odd ones, so
                                // valueIndex 4 writes points[2].x.
                                int pointIndex = valueIndex / 2;
                                if (points[pointIndex] == null) {
                                    points[pointIndex] = new PointF();
                                }
                                if (valueIndex % 2 == 0) {
                                    points[pointIndex].x = value;
                                } else {
                                    points[pointIndex].y = value;
                                }
                                valueIndex++;
                            }
                            // Each list becomes a separate path, all rooted at point 57; these are
                            // the same twenty-two lists that LandmarkOverlayView uses.
                            addLandmarkPath(points, new int[]{57, 47, 24, 22, 0, 1, 4, 6});
                            addLandmarkPath(points, new int[]{57, 47, 17, 15, 24});
                            addLandmarkPath(points, new int[]{57, 47, 17, 15, 13, 0});
                            addLandmarkPath(points, new int[]{57, 47, 17, 19, 13, 0});
                            addLandmarkPath(points, new int[]{57, 50, 1});
                            addLandmarkPath(points, new int[]{57, 53, 11});
                            addLandmarkPath(points, new int[]{57, 60});
                            addLandmarkPath(points, new int[]{57, 50, 60, 58, 1});
                            addLandmarkPath(points, new int[]{57, 53, 60, 62, 11});
                            addLandmarkPath(points, new int[]{57, 50, 60, 58, 64, 6});
                            addLandmarkPath(points, new int[]{57, 53, 60, 62, 64, 6});
                            addLandmarkPath(points, new int[]{57, 56, 41, 43, 12, 11, 8, 6});
                            addLandmarkPath(points, new int[]{57, 56, 30, 32, 41});
                            addLandmarkPath(points, new int[]{57, 56, 30, 32, 34, 12});
                            addLandmarkPath(points, new int[]{57, 56, 30, 36, 34, 12});
                            addLandmarkPath(points, new int[]{57, 56, 53});
                            addLandmarkPath(points, new int[]{57, 47, 50});
                            addLandmarkPath(points, new int[]{57, 50, 60, 58, 4});
                            addLandmarkPath(points, new int[]{57, 53, 60, 62, 8});
                            addLandmarkPath(points, new int[]{57, 50, 60, 58, 6});
                            addLandmarkPath(points, new int[]{57, 53, 60, 62, 6});
                            addLandmarkPath(points, new int[]{57, 47, 56});
                        }
                    }
                    // Runs from 0 to 1 over 1800 ms; AnimUpdateListener keeps progress in step and
                    // redraws, and ChainAnimListener decides how the sequence ends.
                    ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                    valueAnimatorOfFloat.setDuration(1800L);
                    valueAnimatorOfFloat.addUpdateListener(new AnimUpdateListener(this));
                    valueAnimatorOfFloat.addListener(new ChainAnimListener(this));
                    valueAnimatorOfFloat.start();
                } else {
                    // The Lottie fallback is built inline. measures stays null, so no lines are
                    // drawn over it, and EndAnimListener hides the view and hands off when the
                    // animation ends.
                    LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
                    addView(lottieAnimationView);
                    lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_XY);
                    lottieAnimationView.setImageAssetsFolder("airbnb_loader");
                    lottieAnimationView.setAnimation("lottie/face/face_id_ae_2.json");
                    lottieAnimationView.playAnimation();
                    EndAnimListener animatorListenerAdapter = new EndAnimListener(this);
                    lottieAnimationView.addAnimatorListener(animatorListenerAdapter);
                }
            }
        }
        List<PathMeasure> list2 = this.measures;
        if (list2 != null) {
            for (PathMeasure pathMeasure : list2) {
                Path path = new Path();
                // Shows each path up to progress of its length: at progress 0.5, a 120 px path
                // draws its first 60 px.
                pathMeasure.getSegment(0.0f, pathMeasure.getLength() * this.progress, path, true);
                canvas.drawPath(path, this.paint);
            }
        }
    }

    public void setCallback(FinishCallback callback) {
        this.callback = callback;
    }

    /**
     * A null or empty list leaves onDraw with nothing to set up, so no hand-off to the
     * BaseGLFaceTouchView ever happens.
     */
    public void setFaces(List<FaceInfoBean> list) {
        // Storing null leaves started false, so a later non-empty list can still start the trace.
        this.faces = list;
        invalidate();
    }
}
