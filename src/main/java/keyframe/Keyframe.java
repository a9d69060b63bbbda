/*
 * Describes one segment of an animated value: start and end values, an optional interpolator and a
 * frame span, with the span's place in the whole animation computed lazily as progress from 0 to
 * 1. getStartProgress and getEndProgress cache their results in fields that start at
 * Float.MIN_VALUE, and containsProgress uses both to test whether a progress lies in the segment.
 */
package keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
    @Nullable
    public final LottieComposition composition;
    @Nullable
    public final T startValue;
    @Nullable
    public T endValue;
    @Nullable
    public final Interpolator interpolator;
    public final float startFrame;
    @Nullable
    public Float endFrame;
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;

    @Override
    public String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }

    public boolean containsProgress(@FloatRange(from=0.0, to=1.0) float progress) {
        // The end bound is exclusive, so a progress exactly on a boundary belongs to the later
        // segment.
        return progress >= this.getStartProgress() && progress < this.getEndProgress();
    }

    // Float.MIN_VALUE marks a progress value that has not been computed yet.
    public float getEndProgress() {
        // Without a composition the segment spans the whole animation, so end progress is 1.
        if (this.composition == null) {
            return 1.0f;
        }
        if (this.endProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.endProgress = 1.0f;
            } else {
                // Example: a composition starting at frame 0 and 100 frames long, with startFrame
                // 20 and endFrame 50, gives start 0.2 and end 0.2 + 30 / 100 = 0.5. A null
                // endFrame means the segment runs to the end.
                float start = this.getStartProgress();
                float frameSpan = this.endFrame.floatValue() - this.startFrame;
                float durationFrames = this.composition.getDurationFrames();
                this.endProgress = start + frameSpan / durationFrames;
            }
        }
        return this.endProgress;
    }

    public float getStartProgress() {
        if (this.composition == null) {
            return 0.0f;
        }
        if (this.startProgress == Float.MIN_VALUE) {
            float framesFromStart = this.startFrame - this.composition.getStartFrame();
            float durationFrames = this.composition.getDurationFrames();
            this.startProgress = framesFromStart / durationFrames;
        }
        return this.startProgress;
    }

    /**
     * A keyframe counts as a hold whenever no interpolator was given, as with the single-value
     * constructor.
     */
    public boolean isHold() {
        return this.interpolator == null;
    }

    /**
     * Makes a constant keyframe with equal start and end values and no composition, so its
     * progress range is 0 to 1 and containsProgress is true for any progress in [0, 1).
     */
    public Keyframe(T value) {
        this.cachedStartFrame = -3.9876458E6f;
        this.cachedEndFrame = -3.9876458E6f;
        this.cachedStartFrameIndex = 784923401;
        this.cachedEndFrameIndex = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStart = null;
        this.pathEnd = null;
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public Keyframe(LottieComposition composition, @Nullable T t, @Nullable T t2, @Nullable Interpolator interpolator, float f, @Nullable Float f2) {
        this.cachedStartFrame = -3.9876458E6f;
        this.cachedEndFrame = -3.9876458E6f;
        this.cachedStartFrameIndex = 784923401;
        this.cachedEndFrameIndex = 784923401;
        this.startProgress = Float.MIN_VALUE;
        this.endProgress = Float.MIN_VALUE;
        this.pathStart = null;
        this.pathEnd = null;
        this.composition = composition;
        this.startValue = t;
        this.endValue = t2;
        this.interpolator = interpolator;
        this.startFrame = f;
        this.endFrame = f2;
    }

    public float cachedStartFrame = -3.9876458E6f;
    public float cachedEndFrame = -3.9876458E6f;
    public int cachedStartFrameIndex = 784923401;
    public int cachedEndFrameIndex = 784923401;
    public PointF pathStart = null;
    public PointF pathEnd = null;
}
