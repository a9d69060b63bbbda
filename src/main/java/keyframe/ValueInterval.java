/*
 * Holds the start and end values of one interval.
 */
package keyframe;

public class ValueInterval<T> {
    public T end;
    public T start;
}
