/*
 * Holds an integer rectangle by its four edges, built either from raw edges or by scaling another
 * rectangle with each scaled edge truncated toward zero.
 */
package app.gfx;

import app.util3.ScaleOptions;

public class IntRect {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public IntRect(int left, int top, int right, int bottom, int variant) {
        switch (variant) {
            case 2:
                this.left = left;
                this.top = top;
                this.right = right;
                this.bottom = bottom;
                return;
            case 3:
                this.left = left;
                this.top = top;
                this.right = right;
                this.bottom = bottom;
                return;
            default:
                this.left = left;
                this.top = top;
                this.right = right;
                this.bottom = bottom;
                return;
        }
    }

    /**
     * Leaves all four edges at their default of 0.
     */
    public IntRect(int variant) {
    }

    public IntRect(IntRect rect, float scale) {
        // The int cast drops the fraction toward zero: left 5 at scale 1.5 gives 7, and -3 at 0.5
        // gives -1.
        this.left = (int) (rect.left * scale);
        this.top = (int) (rect.top * scale);
        this.right = (int) (rect.right * scale);
        this.bottom = (int) (rect.bottom * scale);
    }

    public IntRect(IntRect intRect, float scale, ScaleOptions scaleOption) {
        // Scales each edge the same way as the two-argument copy constructor.
        this.left = (int) (((float) intRect.left) * scale);
        this.top = (int) (((float) intRect.top) * scale);
        this.right = (int) (((float) intRect.right) * scale);
        this.bottom = (int) (((float) intRect.bottom) * scale);
    }
}
