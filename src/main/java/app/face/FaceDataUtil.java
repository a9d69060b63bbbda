package app.face;

import android.graphics.RectF;

/**
 * Builds the mesh that lays a face-mask texture over one detected face. Points and rects are in
 * clip space ([-1, 1]); rects holds left, top, right, bottom.
 */
public final class FaceDataUtil {

    private static final short[] QUAD_INDICES = new short[]{0, 1, 2, 1, 2, 3};

    private FaceDataUtil() {
    }

    /** One face's mesh and its bounds in pixels of the texture it was built for. */
    public static class FaceData {
        public float[] vertexCoords;
        public float[] texCoords;
        public short[] indices;
        public RectF skinMask;
    }

    /**
     * The mask quad covers the face rect grown to the landmarks' extent, so the template's corners
     * sit on the face's corners; skinMask is the same area in pixels of width x height.
     */
    public static FaceData create(float[] points, float[] rects, int width, int height) {
        float left = Math.min(rects[0], rects[2]);
        float right = Math.max(rects[0], rects[2]);
        float top = Math.min(rects[1], rects[3]);
        float bottom = Math.max(rects[1], rects[3]);
        if (points != null) {
            for (int i = 0; i + 1 < points.length; i += 2) {
                float x = points[i];
                float y = points[i + 1];
                // Unset points stay at 0, 0 and are not part of the face.
                if (x == 0.0F && y == 0.0F) {
                    continue;
                }
                left = Math.min(left, x);
                right = Math.max(right, x);
                top = Math.min(top, y);
                bottom = Math.max(bottom, y);
            }
        }
        left = Math.max(-1.0F, left);
        top = Math.max(-1.0F, top);
        right = Math.min(1.0F, right);
        bottom = Math.min(1.0F, bottom);

        FaceData data = new FaceData();
        data.vertexCoords = new float[]{left, top, right, top, left, bottom, right, bottom};
        data.texCoords = new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F};
        data.indices = QUAD_INDICES.clone();
        data.skinMask = new RectF((left + 1.0F) * 0.5F * width, (top + 1.0F) * 0.5F * height,
                (right + 1.0F) * 0.5F * width, (bottom + 1.0F) * 0.5F * height);
        return data;
    }

    /**
     * The same mesh sampling its texture at the screen position of each vertex, for textures that
     * cover the whole frame rather than one face.
     */
    public static FaceData derive(FaceData face) {
        FaceData data = new FaceData();
        data.vertexCoords = face.vertexCoords.clone();
        data.indices = face.indices.clone();
        data.texCoords = new float[face.vertexCoords.length];
        for (int i = 0; i < face.vertexCoords.length; i++) {
            data.texCoords[i] = (face.vertexCoords[i] + 1.0F) * 0.5F;
        }
        data.skinMask = new RectF(face.skinMask);
        return data;
    }
}
