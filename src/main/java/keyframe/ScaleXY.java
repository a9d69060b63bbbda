/*
 * Holds a horizontal and a vertical scale factor, both 1 by default; toString gives them as, for
 * example, 2.0x3.0.
 */
package keyframe;

public class ScaleXY {
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    public ScaleXY() {
    }

    public ScaleXY(float x, float y) {
        this.scaleX = x;
        this.scaleY = y;
    }

    @Override
    public String toString() {
        return this.scaleX + "x" + this.scaleY;
    }
}
