/*
 * Checks the triangulator on a square with its centre and on three collinear points, and checks
 * that the mesh helper rotates a vertex about a pivot.
 */
package app.mesh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class TriangulatorTest {

    @Test
    public void squareWithCentreGivesFourDelaunayTriangles() throws Exception {
        Vertex centre = new Vertex(1, 1);
        List<Vertex> points = new ArrayList<>(Arrays.asList(
                new Vertex(0, 0), new Vertex(2, 0), new Vertex(0, 2), new Vertex(2, 2), centre));
        Triangulator triangulator = new Triangulator(points);
        triangulator.triangulate();
        // The four corners lie on one circle around (1,1) with radius √2, so the only Delaunay
        // split is four triangles that fan out from the centre. For example, (0,0),(2,0),(1,1) has
        // its circumcircle centred at (1,0) with radius 1, and (0,2) lies at √5 from that centre,
        // outside it.
        List<Triangle> triangles = ((Triangulation) triangulator.triangulation).triangles;
        assertEquals(4, triangles.size());
        for (Triangle t : triangles) {
            assertTrue(t.hasVertex(centre));
            // no input point lies inside any triangle's circumcircle
            for (Vertex p : points) {
                assertTrue(!t.circumcircleContains(p));
            }
        }
    }

    @Test
    public void pointsOnOneLineCannotBeTriangulated() {
        Triangulator triangulator = new Triangulator(Arrays.asList(new Vertex(0, 0), new Vertex(1, 1), new Vertex(2, 2)));
        try {
            triangulator.triangulate();
            // This is reached only if triangulate returns normally instead of throwing
            // TriangulationException for points on one line.
            fail();
        } catch (TriangulationException expected) {
        }
    }

    @Test
    public void rotateTurnsAboutThePivot() {
        Vertex v = new Vertex(2, 1);
        // A quarter turn about (1,1) moves the offset (1,0) to (0,1), giving (1,2); the tolerance
        // absorbs the rounding in cos(π/2).
        MeshUtils.rotate(v, Math.PI / 2, new Vertex(1, 1));
        assertEquals(1.0, v.x, 1e-9);
        assertEquals(2.0, v.y, 1e-9);
    }
}
