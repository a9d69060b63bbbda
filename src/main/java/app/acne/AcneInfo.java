package app.acne;

import android.graphics.RectF;

/** One face's acne crop: the saved image path (empty when not saved) and its rect. */
public class AcneInfo {
    public String path;
    public RectF rect;

    public AcneInfo(String path, RectF rect) {
        this.path = path;
        this.rect = rect;
    }
}
