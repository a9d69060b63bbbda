package app.filter3;

/**
 * The basic adjustments of the adjust effect: the adjust.glsl filter with the highlight, shadow
 * and vibrance levels the effect keeps beside it.
 */
public class BasicAdjustFilter extends AdjustFilter {
    public float highlights = 0.0f;
    public float shadows = 0.0f;
    public float vibrance = 0.0f;

    public boolean isModified() {
        return hasAdjustments();
    }
}
