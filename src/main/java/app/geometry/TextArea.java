/*
 * Holds a text string together with the rectangle it occupies. Both fields are public and can be
 * reassigned.
 */
package app.geometry;

import android.graphics.RectF;

public class TextArea {
    public RectF bounds;
    public String text;

    public TextArea(String text, RectF bounds) {
        this.text = text;
        this.bounds = bounds;
    }
}
