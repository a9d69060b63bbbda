package app.mesh;

/** A textured triangle mesh: vertices in -1..1, texture coordinates and triangle indices. */
public class MeshData {
    /** Texture coordinates of the whole image's corners. */
    public static final float[] defaultTexCoords = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    public float[] vertices;
    public float[] texCoords;
    public short[] indices;
}
