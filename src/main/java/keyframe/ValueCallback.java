/*
 * Supplies a fixed value: getValue records the given start and end values in the shared interval,
 * ignores the frame and progress arguments and returns the stored value.
 */
package keyframe;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

public class ValueCallback<T> {
    public final ValueInterval<T> interval = new ValueInterval();
    @Nullable
    public T value = null;
    
    public ValueCallback(@Nullable T t) {
        this.value = t;
    }
    
    @Nullable
    @RestrictTo(value={RestrictTo.Scope.LIBRARY})
    public final T getValue(float startFrame, float f2, T startValue, T endValue, float f3, float f4, float f5) {
        this.interval.start = startValue;
        this.interval.end = endValue;
        return this.value;
    }
}
