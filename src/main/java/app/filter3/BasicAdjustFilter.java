package app.filter3;

/**
 * The basic adjustments of the adjust effect: the adjust.glsl filter.
 */
public class BasicAdjustFilter extends AdjustFilter {
    public boolean isModified() {
        return hasAdjustments();
    }
}
