package app.model;

import android.graphics.RectF;

/**
 * The straighten and rotate step of the adjust tool: angle, quarter rotation, flips (-1 when
 * not flipped), the crop rectangle and the matrix values.
 */
public class ScaleCorrectParam {
    public float angle;
    public float degree;
    public float rotation;
    public int flipHorizontal = -1;
    public int flipVertical = -1;
    public int horizontalFlip = -1;
    public int verticalFlip = -1;
    public RectF cropRect;
    public RectF rect;
    public float[] matrixValues = new float[9];
}
