/*
 * Draws white stroked polylines that link face landmark points, reveals them gradually, then
 * reports completion through FinishCallback. setFaces stores the list and invalidates. The first
 * onDraw that sees a non-empty list sets started, builds one PathMeasure per polyline per face,
 * and runs an 1800 ms animator. Its AnimUpdateListener writes progress, and its
 * SequenceAnimListener schedules the FadeStepTask blink that ends in onFinished. A null list, or
 * maxFaces or more faces, plays a Lottie animation instead, whose end also calls onFinished.
 */
package app.garranor;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.welnolix.perfectme.bean.FaceInfoBean;
import com.airbnb.lottie.LottieAnimationView;

import java.util.ArrayList;
import java.util.List;

public class LandmarkOverlayView extends FrameLayout {
    /**
     * May be null; each completion route checks it before calling onFinished.
     */
    public FinishCallback callback;
    public List<FaceInfoBean> faces;
    /**
     * Fraction of each path length to draw, from 0 to 1, written by AnimUpdateListener kind 0.
     */
    public float progress = 0.0f;
    /**
     * One-way latch so that path setup and the animation start run at most once, however often
     * onDraw is called.
     */
    public boolean started;
    /**
     * Faces are traced only while the count is below this value, so 7 faces are traced and 8
     * switch to the Lottie route.
     */
    public int maxFaces = 8;
    public Paint paint;
    /**
     * Null until onDraw sets up the trace; on the Lottie route it stays null, so onDraw draws no
     * lines.
     */
    public List<PathMeasure> measures;

    public interface FinishCallback {
        void onFinished();
    }

    public LandmarkOverlayView(@NonNull Context context) {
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
     * Joins the points named by indices, in order, into one open polyline that starts with a
     * moveTo at the first index that fits. Indices not below the array length are skipped: with 59
     * points, the list {57, 60} yields a path with only a moveTo and a length of 0. measures must
     * already exist, which onDraw arranges before calling this.
     */
    public final void addLandmarkPath(PointF[] pointFArr, int[] indices) {
        if (pointFArr != null) {
            Path path = new Path();
            int keptCount = 0;
            for (int index : indices) {
                if (index < pointFArr.length) {
                    if (keptCount == 0) {
                        path.moveTo(pointFArr[index].x, pointFArr[index].y);
                    } else {
                        path.lineTo(pointFArr[index].x, pointFArr[index].y);
                    }
                    keptCount++;
                }
            }
            this.measures.add(new PathMeasure(path, false));
        }
    }

    /**
     * Adds a new full-size Lottie child on every call and plays it; when it ends, the view turns
     * INVISIBLE and onFinished runs.
     */
    public final void playLoadingAnimation() {
        LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
        addView(lottieAnimationView);
        lottieAnimationView.setScaleType(ImageView.ScaleType.FIT_XY);
        lottieAnimationView.setImageAssetsFolder("airbnb_loader");
        lottieAnimationView.setAnimation("lottie/face/face_id_ae_2.json");
        lottieAnimationView.playAnimation();
        Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The Lottie route reports completion directly, with no blink.
                LandmarkOverlayView.this.setVisibility(View.INVISIBLE);
                FinishCallback finishCallback = LandmarkOverlayView.this.callback;
                if (finishCallback != null) {
                    finishCallback.onFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        };
        lottieAnimationView.addAnimatorListener(animatorListener);
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        if (!this.started) {
            List<FaceInfoBean> list = this.faces;
            if (list != null && list.size() > 0) {
                this.started = true;
                // Either traces the faces or falls back to Lottie; in both cases started is
                // already set.
                if (this.faces.size() < this.maxFaces) {
                    this.measures = new ArrayList<>();
                    for (int faceIndex = 0; faceIndex < this.faces.size(); faceIndex++) {
                        // An entry without a face or a landmark array adds no paths but does not
                        // stop the other faces.
                        if (this.faces.get(faceIndex) != null && this.faces.get(faceIndex).getLandmark() != null) {
                            float[] landmark = this.faces.get(faceIndex).getLandmark();
                            // landmark holds x/y pairs; unpack them into points
                            PointF[] pointFArr = new PointF[landmark.length / 2];
                            int valueIndex = 0;
                            for (float value : landmark) {
                                // Even positions hold x and odd ones hold y, so valueIndex 5
                                // writes points[2].y.
                                int pointIndex = valueIndex / 2;
                                if (pointFArr[pointIndex] == null) {
                                    pointFArr[pointIndex] = new PointF();
                                }
                                if (valueIndex % 2 == 0) {
                                    pointFArr[pointIndex].x = value;
                                } else {
                                    pointFArr[pointIndex].y = value;
                                }
                                valueIndex++;
                            }
                            // Twenty-two index lists, each becoming its own path; all begin at
                            // point 57, so the traces spread out from one shared point.
                            addLandmarkPath(pointFArr, new int[]{57, 47, 24, 22, 0, 1, 4, 6});
                            addLandmarkPath(pointFArr, new int[]{57, 47, 17, 15, 24});
                            addLandmarkPath(pointFArr, new int[]{57, 47, 17, 15, 13, 0});
                            addLandmarkPath(pointFArr, new int[]{57, 47, 17, 19, 13, 0});
                            addLandmarkPath(pointFArr, new int[]{57, 50, 1});
                            addLandmarkPath(pointFArr, new int[]{57, 53, 11});
                            addLandmarkPath(pointFArr, new int[]{57, 60});
                            addLandmarkPath(pointFArr, new int[]{57, 50, 60, 58, 1});
                            addLandmarkPath(pointFArr, new int[]{57, 53, 60, 62, 11});
                            addLandmarkPath(pointFArr, new int[]{57, 50, 60, 58, 64, 6});
                            addLandmarkPath(pointFArr, new int[]{57, 53, 60, 62, 64, 6});
                            addLandmarkPath(pointFArr, new int[]{57, 56, 41, 43, 12, 11, 8, 6});
                            addLandmarkPath(pointFArr, new int[]{57, 56, 30, 32, 41});
                            addLandmarkPath(pointFArr, new int[]{57, 56, 30, 32, 34, 12});
                            addLandmarkPath(pointFArr, new int[]{57, 56, 30, 36, 34, 12});
                            addLandmarkPath(pointFArr, new int[]{57, 56, 53});
                            addLandmarkPath(pointFArr, new int[]{57, 47, 50});
                            addLandmarkPath(pointFArr, new int[]{57, 50, 60, 58, 4});
                            addLandmarkPath(pointFArr, new int[]{57, 53, 60, 62, 8});
                            addLandmarkPath(pointFArr, new int[]{57, 50, 60, 58, 6});
                            addLandmarkPath(pointFArr, new int[]{57, 53, 60, 62, 6});
                            addLandmarkPath(pointFArr, new int[]{57, 47, 56});
                        }
                    }
                    // Runs from 0 to 1 over 1800 ms. The update listener drives progress and
                    // redraws, and the sequence listener starts the fade steps once the animation
                    // ends.
                    ValueAnimator valueAnimatorOfFloat = ValueAnimator.ofFloat(0.0f, 1.0f);
                    valueAnimatorOfFloat.setDuration(1800L);
                    valueAnimatorOfFloat.addUpdateListener(new AnimUpdateListener(this));
                    valueAnimatorOfFloat.addListener(new SequenceAnimListener(this));
                    valueAnimatorOfFloat.start();
                } else {
                    playLoadingAnimation();
                }
            }
        }
        List<PathMeasure> list2 = this.measures;
        if (list2 != null) {
            for (PathMeasure pathMeasure : list2) {
                Path path = new Path();
                // Draws each path only up to progress of its length: a 200 px path at progress
                // 0.25 shows its first 50 px. A fresh Path is built for every measure on every
                // frame.
                pathMeasure.getSegment(0.0f, pathMeasure.getLength() * this.progress, path, true);
                canvas.drawPath(path, this.paint);
            }
        }
    }

    public void setCallback(FinishCallback finishCallback) {
        this.callback = finishCallback;
    }

    /**
     * A null list sets started and plays Lottie at once, so onDraw never builds traces for this
     * view afterwards. An empty non-null list does neither, which leaves setup open for a later
     * non-empty list.
     */
    public void setFaces(List<FaceInfoBean> list) {
        if (list == null) {
            this.started = true;
            playLoadingAnimation();
        }
        this.faces = list;
        invalidate();
    }
}
