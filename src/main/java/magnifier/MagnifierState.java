package magnifier;

/**
 * Where the magnifier looks, shared by its drawing layers: touchPoint is the touched image point
 * ({x, y}) and centerPoint the magnifier's centre in layer coordinates. Both are null until the
 * touch handling sets them, and the layers draw nothing until then.
 */
public class MagnifierState {
    public static final MagnifierState instance = new MagnifierState();

    public float[] centerPoint;
    public float[] touchPoint;
}
