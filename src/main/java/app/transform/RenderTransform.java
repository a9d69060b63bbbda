package app.transform;

/**
 * The area a layer group is drawn into on its render target, in pixels. The players set it to the
 * whole target before each draw.
 */
public class RenderTransform {
    /** The area's offset on the target (0, 0 unless a subclass places it). */
    public int x;
    public int y;
    public int width;
    public int height;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
