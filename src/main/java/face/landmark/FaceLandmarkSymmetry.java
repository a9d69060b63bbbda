/*
 * Moves face mesh points in place so that chosen trios share one x or one y, selected by the bits
 * of the static symmetryMask. It also keeps a triangle index table over the same point numbering.
 * The PointF objects inside the list are mutated directly, so callers see the result without a
 * return value.
 */
package face.landmark;

import android.graphics.PointF;

import java.util.List;

public class FaceLandmarkSymmetry {
    public static int symmetryMask;
    public static float offsetX;
    public static float offsetY;
    public static float scaleX;
    public static float scaleY;
    public static float rotation;

    /**
     * Read as consecutive triples, each one triangle over point indices 0 to 32.
     */
    public static final short[] triangleIndices = {0, 21, 22, 0, 1, 22, 1, 22, 2, 2, 22, 23, 2, 23, 24, 2, 24, 25, 4, 2, 25, 4, 7, 25, 7, 25, 26, 7, 26, 27, 7, 27, 28, 6, 7, 28, 6, 28, 5, 5, 28, 29, 5, 29, 30, 5, 30, 31, 5, 31, 3, 3, 31, 0, 0, 31, 32, 0, 32, 21, 21, 8, 22, 8, 22, 9, 22, 9, 10, 22, 23, 10, 23, 10, 11, 11, 23, 24, 11, 23, 24, 24, 11, 25, 11, 25, 12, 12, 25, 13, 13, 25, 26, 13, 26, 27, 13, 14, 27, 14, 27, 28, 15, 28, 14, 16, 15, 28, 29, 16, 28, 29, 16, 17, 17, 30, 29, 31, 30, 17, 31, 18, 17, 31, 18, 19, 31, 32, 19, 32, 19, 21, 19, 21, 8, 8, 9, 20, 9, 10, 20, 10, 11, 20, 11, 12, 20, 12, 13, 20, 13, 14, 20, 14, 15, 20, 15, 16, 20, 16, 17, 20, 17, 18, 20, 18, 19, 20, 19, 8, 20};

    // Each bit of symmetryMask lines up three points of the inner ring (8-19) and of the outer ring (21-32) on one axis
    public static void applySymmetry(List<PointF> list) {
        // Value 2: points 8 and 16 take point 18's x, and 21 and 29 take 31's x. No branch reads a
        // coordinate that another branch writes, so the order of the four checks never changes the
        // result. A mask of 0 moves nothing, and the list needs at least 33 points.
        if ((symmetryMask & 2) != 0) {
            float innerX = list.get(18).x;
            PointF innerStart = list.get(8);
            PointF innerEnd = list.get(16);
            innerStart.x = innerX;
            innerEnd.x = innerX;
            float outerX = list.get(31).x;
            PointF outerStart = list.get(21);
            PointF outerEnd = list.get(29);
            outerStart.x = outerX;
            outerEnd.x = outerX;
        }
        // Value 8: points 10 and 14 take 12's x; 23 and 27 take 25's x.
        if ((symmetryMask & 8) != 0) {
            float innerX = list.get(12).x;
            PointF innerStart = list.get(10);
            PointF innerEnd = list.get(14);
            innerStart.x = innerX;
            innerEnd.x = innerX;
            float outerX = list.get(25).x;
            PointF outerStart = list.get(23);
            PointF outerEnd = list.get(27);
            outerStart.x = outerX;
            outerEnd.x = outerX;
        }
        // Value 1 acts on y: points 19 and 11 take 9's y, and 32 and 24 take 22's y. For example,
        // a mask of 5 runs only this branch and the value-4 branch.
        if ((symmetryMask & 1) != 0) {
            float innerY = list.get(9).y;
            PointF innerStart = list.get(19);
            PointF innerEnd = list.get(11);
            innerStart.y = innerY;
            innerEnd.y = innerY;
            float outerY = list.get(22).y;
            PointF outerStart = list.get(32);
            PointF outerEnd = list.get(24);
            outerStart.y = outerY;
            outerEnd.y = outerY;
        }
        if ((symmetryMask & 4) != 0) {
            float innerY = list.get(15).y;
            PointF innerStart = list.get(17);
            PointF innerEnd = list.get(13);
            innerStart.y = innerY;
            innerEnd.y = innerY;
            float outerY = list.get(28).y;
            PointF outerStart = list.get(30);
            PointF outerEnd = list.get(26);
            outerStart.y = outerY;
            outerEnd.y = outerY;
        }
    }
}
