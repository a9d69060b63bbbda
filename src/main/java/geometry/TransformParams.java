package geometry;

/**
 * Where a frame sits in its texture: the region's offset and size in texels, its rotation in
 * degrees about the region's center, and its scale (1 = unscaled).
 */
public class TransformParams {
    public float width;
    public float height;
    public float offsetX;
    public float offsetY;
    public float rotation;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
}
