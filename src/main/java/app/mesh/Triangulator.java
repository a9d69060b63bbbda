/*
 * Builds a Delaunay triangulation of the given points. triangulate first wraps all points in one
 * much larger super triangle. It then adds the points one at a time: triangles whose circumcircle
 * holds the new point are removed, and the hole is refilled with triangles joining its boundary
 * edges to the point. At the end it keeps only the triangles that touch no super corner and have
 * nonzero area, and stores them in the triangulation field.
 */
package app.mesh;

import java.util.ArrayList;
import java.util.List;

/** Delaunay triangulation of a point set (Bowyer-Watson). */
public class Triangulator {
    public final List<Vertex> points;
    /**
     * Null until triangulate returns without throwing; it then holds a Triangulation.
     */
    public Object triangulation;

    public Triangulator(List<Vertex> points) {
        this.points = points;
    }

    public void triangulate() throws TriangulationException {
        if (points == null || points.size() < 3) {
            throw new TriangulationException("at least three points are needed");
        }
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
        double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (Vertex v : points) {
            minX = Math.min(minX, v.x);
            minY = Math.min(minY, v.y);
            maxX = Math.max(maxX, v.x);
            maxY = Math.max(maxY, v.y);
        }
        // The span is held to at least 1 so that points with zero span still get a super triangle
        // of real size; points spanning 0..4 in x and 0..2 in y give size 4.
        double size = Math.max(Math.max(maxX - minX, maxY - minY), 1.0);
        double midX = (minX + maxX) / 2.0;
        double midY = (minY + maxY) / 2.0;
        // A triangle far larger than the points holds them all; its corners are dropped at the end.
        Vertex s1 = new Vertex(midX - 20 * size, midY - size);
        Vertex s2 = new Vertex(midX, midY + 20 * size);
        Vertex s3 = new Vertex(midX + 20 * size, midY - size);
        List<Triangle> triangles = new ArrayList<>();
        triangles.add(new Triangle(s1, s2, s3));

        for (Vertex p : points) {
            List<Triangle> bad = new ArrayList<>();
            for (Triangle t : triangles) {
                if (t.circumcircleContains(p)) bad.add(t);
            }
            // The hole's boundary: edges of the removed triangles that only one of them has.
            List<Vertex[]> edges = new ArrayList<>();
            for (Triangle t : bad) {
                Vertex[][] sides = {{t.first, t.second}, {t.second, t.third}, {t.third, t.first}};
                for (Vertex[] side : sides) {
                    boolean shared = false;
                    for (Triangle other : bad) {
                        // Edges match by Vertex identity (==), so an edge counts as shared only
                        // when another removed triangle holds the very same Vertex objects.
                        if (other != t && other.hasVertex(side[0]) && other.hasVertex(side[1])) {
                            shared = true;
                            break;
                        }
                    }
                    if (!shared) edges.add(side);
                }
            }
            // Triangle does not override equals, so removeAll removes the bad triangles by
            // identity.
            triangles.removeAll(bad);
            for (Vertex[] edge : edges) {
                triangles.add(new Triangle(edge[0], edge[1], p));
            }
        }

        Triangulation result = new Triangulation();
        for (Triangle t : triangles) {
            // Triangles with zero signed area are dropped as well; if none are left, the points
            // were collinear.
            if (!t.hasVertex(s1) && !t.hasVertex(s2) && !t.hasVertex(s3) && t.orientation() != 0) {
                result.triangles.add(t);
            }
        }
        if (result.triangles.isEmpty()) {
            throw new TriangulationException("the points lie on one line");
        }
        triangulation = result;
    }
}
