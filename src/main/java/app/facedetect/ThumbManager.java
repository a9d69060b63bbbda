package app.facedetect;

import com.welnolix.perfectme.bean.TransformBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns face landmarks into a triangle mesh for the face mask filters: the points are meshed by a
 * Delaunay triangulation (Bowyer-Watson), so a mask texture can be warped from one set of the same
 * landmarks onto another.
 */
public final class ThumbManager {

    private ThumbManager() {
    }

    /**
     * landmarks holds (x, y) pairs in a width x height frame. Null or fewer than three points give
     * a bean without triangles.
     */
    public static TransformBean toTransformBean(float[] landmarks, int width, int height) {
        if (landmarks == null || landmarks.length < 6) {
            return new TransformBean(landmarks, width, height, null);
        }
        return new TransformBean(landmarks, width, height, triangulate(landmarks));
    }

    /**
     * Delaunay triangles over the points, each as three point indices. Points that repeat an
     * earlier point are left out of the mesh.
     */
    public static List<int[]> triangulate(float[] points) {
        int n = points.length / 2;
        double[] xs = new double[n + 3];
        double[] ys = new double[n + 3];
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int i = 0; i < n; i++) {
            xs[i] = points[i * 2];
            ys[i] = points[i * 2 + 1];
            minX = Math.min(minX, xs[i]);
            minY = Math.min(minY, ys[i]);
            maxX = Math.max(maxX, xs[i]);
            maxY = Math.max(maxY, ys[i]);
        }
        // A triangle far larger than the points' bounds holds every point.
        double delta = Math.max(Math.max(maxX - minX, maxY - minY), 1.0);
        double midX = (minX + maxX) / 2.0;
        double midY = (minY + maxY) / 2.0;
        xs[n] = midX - 20 * delta;
        ys[n] = midY - delta;
        xs[n + 1] = midX;
        ys[n + 1] = midY + 20 * delta;
        xs[n + 2] = midX + 20 * delta;
        ys[n + 2] = midY - delta;

        List<int[]> triangles = new ArrayList<>();
        triangles.add(new int[]{n, n + 1, n + 2});
        for (int p = 0; p < n; p++) {
            if (isDuplicate(xs, ys, p)) {
                continue;
            }
            List<int[]> bad = new ArrayList<>();
            for (int[] t : triangles) {
                if (inCircumcircle(xs, ys, t, xs[p], ys[p])) {
                    bad.add(t);
                }
            }
            // The edges of the hole are the edges of exactly one bad triangle.
            List<int[]> edges = new ArrayList<>();
            for (int[] t : bad) {
                for (int e = 0; e < 3; e++) {
                    int a = t[e];
                    int b = t[(e + 1) % 3];
                    boolean shared = false;
                    for (int[] other : bad) {
                        if (other != t && hasEdge(other, a, b)) {
                            shared = true;
                            break;
                        }
                    }
                    if (!shared) {
                        edges.add(new int[]{a, b});
                    }
                }
            }
            triangles.removeAll(bad);
            for (int[] edge : edges) {
                triangles.add(new int[]{edge[0], edge[1], p});
            }
        }
        List<int[]> result = new ArrayList<>(triangles.size());
        for (int[] t : triangles) {
            if (t[0] < n && t[1] < n && t[2] < n) {
                result.add(t);
            }
        }
        return result;
    }

    private static boolean isDuplicate(double[] xs, double[] ys, int p) {
        for (int i = 0; i < p; i++) {
            if (xs[i] == xs[p] && ys[i] == ys[p]) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasEdge(int[] t, int a, int b) {
        int found = 0;
        for (int v : t) {
            if (v == a || v == b) {
                found++;
            }
        }
        return found == 2;
    }

    private static boolean inCircumcircle(double[] xs, double[] ys, int[] t, double px, double py) {
        double ax = xs[t[0]], ay = ys[t[0]];
        double bx = xs[t[1]], by = ys[t[1]];
        double cx = xs[t[2]], cy = ys[t[2]];
        double d = 2 * (ax * (by - cy) + bx * (cy - ay) + cx * (ay - by));
        if (d == 0) {
            // A flat triangle has no circle; it is replaced as soon as any point touches it.
            return true;
        }
        double a2 = ax * ax + ay * ay;
        double b2 = bx * bx + by * by;
        double c2 = cx * cx + cy * cy;
        double ux = (a2 * (by - cy) + b2 * (cy - ay) + c2 * (ay - by)) / d;
        double uy = (a2 * (cx - bx) + b2 * (ax - cx) + c2 * (bx - ax)) / d;
        double r2 = (ax - ux) * (ax - ux) + (ay - uy) * (ay - uy);
        double dist2 = (px - ux) * (px - ux) + (py - uy) * (py - uy);
        return dist2 < r2;
    }
}
