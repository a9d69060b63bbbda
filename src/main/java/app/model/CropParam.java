package app.model;

import android.graphics.RectF;

import com.velnoza.enhancefox.util.GeometryUtil;

/**
 * A crop kept with the adjust tool: the crop window, the rectangle in the image and the matrix.
 */
public class CropParam {
    public boolean isCropped;
    public boolean cropped;
    /** Set while the crop changed since the adjusted rectangle was last rebuilt. */
    public boolean modified;
    public float[] cropMatrix;
    public GeometryUtil.FloatRect cropRect;
    public GeometryUtil.FloatRect cropRectInfo;
    public RectF ivCropRect;
    public RectF cropWindowRect;
}
