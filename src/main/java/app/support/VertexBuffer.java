/*
 * Shared holder of a point and the four corners of a square around it, with the corners normalized
 * by a width and height. setPosition stores the point in pixels. updateCorners builds the square
 * with a half side of 50 dp divided by scale and optionally swaps its vertical order. It then
 * divides each x by width and each y by height. anchor is set to 50 dp on both axes at
 * construction.
 */
package app.support;

import com.velnoza.enhancefox.util.AppUtils;

public class VertexBuffer {
    public static VertexBuffer shared = new VertexBuffer();
    public float[] position = new float[2];
    public float[] anchor = new float[2];
    public float[] corners = new float[8];

    public VertexBuffer() {
        anchor[0] = AppUtils.dpToPx(50.f);
        anchor[1] = AppUtils.dpToPx(50.f);
    }

    public void updateCorners(int width, int height, boolean sourceFlip, float scale) {
        int i;
        // For example, at 3 px per dp and scale 2, v is 150 / 2 = 75. With position (300, 600),
        // width 1080 and height 1920, corner 0 becomes (225 / 1080, 525 / 1920), about (0.208,
        // 0.273).
        float v = AppUtils.dpToPx(50.f) * 1.f / scale;
        // Without the flip, the corner order is (-x,-y), (-x,+y), (+x,-y), (+x,+y); with the flip,
        // each corner's y offset changes sign.
        if (!sourceFlip) {
            corners[0] = position[0] - v;
            corners[1] = position[1] - v;

            corners[2] = position[0] - v;
            corners[3] = position[1] + v;

            corners[4] = position[0] + v;
            corners[5] = position[1] - v;

            corners[6] = position[0] + v;
            corners[7] = position[1] + v;
        } else {
            corners[0] = position[0] - v;
            corners[1] = position[1] + v;

            corners[2] = position[0] - v;
            corners[3] = position[1] - v;

            corners[4] = position[0] + v;
            corners[5] = position[1] + v;

            corners[6] = position[0] + v;
            corners[7] = position[1] - v;
        }
        // Width and height must be non-zero; a zero turns the corners into infinite or NaN floats.
        for (i = 0; i < corners.length; i += 2) {
            corners[i] = corners[i] * 1.f / width;
            corners[i + 1] = corners[i + 1] * 1.f / height;
        }
    }

    public void setPosition(float x, float y) {
        position[0] = x;
        position[1] = y;
    }
}
