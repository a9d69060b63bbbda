package app.facedetect;

import android.content.Context;
import android.graphics.PointF;

/**
 * Holds the application context for code that runs outside any activity; BaseApplication sets it
 * at start.
 */
public class ContextHolder {
    public static Context context;

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    /**
     * The face of faceParams that belongs to the given body: the one whose landmark center lies
     * nearest the body's nose (keypoint 0). faceParams is [count, then 216 floats per face: a
     * 4-float box and 106 landmark x,y pairs in pixels]; bodyData holds 17 normalized x,y pairs per
     * body. -1 when there is no face or no such body.
     */
    public static int findFaceIndex(float[] faceParams, float[] bodyData, int bodyIndex, int width, int height) {
        int nose = bodyIndex * 17 * 2;
        if (faceParams == null || bodyData == null || bodyIndex < 0 || nose + 1 >= bodyData.length) {
            return -1;
        }
        PointF head = new PointF(bodyData[nose] * width, bodyData[nose + 1] * height);
        int count = (int) faceParams[0];
        int best = -1;
        float bestDistance = Float.MAX_VALUE;
        for (int face = 0; face < count; face++) {
            int offset = face * 216 + 1 + 4;
            if (offset + 212 > faceParams.length) {
                break;
            }
            float x = 0;
            float y = 0;
            for (int i = 0; i < 212; i += 2) {
                x += faceParams[offset + i];
                y += faceParams[offset + i + 1];
            }
            float d = distance(head, new PointF(x / 106, y / 106));
            if (d < bestDistance) {
                bestDistance = d;
                best = face;
            }
        }
        return best;
    }
}
