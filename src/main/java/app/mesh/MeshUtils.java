package app.mesh;

/** Mesh helpers. */
public final class MeshUtils {
    /** The whole image as two triangles. */
    public static final MeshData defaultMesh = new MeshData();

    static {
        defaultMesh.vertices = new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
        defaultMesh.texCoords = MeshData.defaultTexCoords;
        defaultMesh.indices = new short[]{0, 1, 2, 1, 3, 2};
    }

    private MeshUtils() {
    }

    /** Turns v about pivot by angle radians, in place. */
    public static void rotate(Vertex v, double angle, Vertex pivot) {
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double dx = v.x - pivot.x;
        double dy = v.y - pivot.y;
        v.x = pivot.x + dx * cos - dy * sin;
        v.y = pivot.y + dx * sin + dy * cos;
    }
}
