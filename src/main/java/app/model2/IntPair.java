/*
 * Two mutable ints; the constructor takes second first, so new IntPair(1, 2) sets first=2.
 */
package app.model2;

public class IntPair {
    public int first;
    public int second;

    public IntPair(int second, int first) {
        this.first = first;
        this.second = second;
    }
}
