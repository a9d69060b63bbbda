package app.gl3;

/**
 * A triangle mesh drawn with the format program: the caller sets the vertices (x,y pairs in
 * [-1, 1]), their texture coordinates and the triangle indices, then draws with the locations
 * here. Null indices draw the vertices as they come.
 */
public class ShrinkMesh extends TextureShader {
    public int program;
    public int textureMatrixLocation;
    public float[] vertices;
    public float[] texCoords;
    public short[] indices;

    public ShrinkMesh() {
        program = programId;
        textureMatrixLocation = texMatrixLocation;
    }

    @Override
    public void release() {
        super.release();
        program = -1;
    }
}
