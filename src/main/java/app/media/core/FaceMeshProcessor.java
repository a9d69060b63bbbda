/*
 * Builds a triangle mesh for drawing a face from a flat array of landmark (x, y) pairs. buildMesh
 * adds three points placed by mirroring through a center point and four corners of an enlarged,
 * rotated box around the face rect. It scales every point to [-1, 1] by the image size,
 * triangulates, and maps each triangle corner back to its point index through string keys. The
 * results go to the public vertices, indices, texCoords and scale fields. The constructor only
 * passes the bitmap up, so those fields stay null until buildMesh runs.
 */
package app.media.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.gfx.IntRect;
import app.mesh.MeshData;
import app.mesh.MeshUtils;
import app.mesh.Triangle;
import app.mesh.Triangulation;
import app.mesh.TriangulationException;
import app.mesh.Triangulator;
import app.mesh.Vertex;

public class FaceMeshProcessor extends MediaSource {
    public short[] indices;
    public float scaleX;
    public float scaleY;
    public float[] vertices;
    public float[] texCoords;

    public FaceMeshProcessor(Context context, IntRect region, Bitmap bitmap) {
        super(bitmap);
    }

    public void buildMesh(float[] faceMesh, float width, float height, RectF rect, float angle) {
        // Null or empty input returns early and leaves any earlier mesh fields unchanged.
        if (faceMesh == null || faceMesh.length == 0) {
            return;
        }
        // params is replaced right away by a fresh MeshData. The default mesh is only used from
        // the catch branch.
        MeshData params = MeshUtils.defaultMesh;
        params = new MeshData();
        ArrayList<Vertex> points = new ArrayList<>();
        HashMap<String, Integer> validMap = new HashMap<>();

        int vertexIndex = 0;
        // Reads pairs as (x, y). An odd length would read one past the end. validMap is keyed by
        // the point's text, so a duplicate point keeps the last index.
        for (int i = 0; i < faceMesh.length; i += 2, vertexIndex++) {
            Vertex p = new Vertex(faceMesh[i], faceMesh[i + 1]);
            points.add(p);
            validMap.put(p.toString(), vertexIndex);
        }

        // Needs at least 122 values, since index 121 is read below. The center is the midpoint of
        // the pairs at indices 42/43 and 76/77.
        double centerX = (faceMesh[42] + faceMesh[76]) / 2.0f;
        double centerY = (faceMesh[43] + faceMesh[77]) / 2.0f;

        // Mirrors the pair at 120/121 through the center. For example, center (100, 50) and that
        // point at (100, 80) give (100, 20).
        Vertex p = new Vertex(centerX + centerX - faceMesh[120], centerY + centerY - faceMesh[121]);
        points.add(p);
        validMap.put(p.toString(), vertexIndex++);

        // Shifts the two pairs used for the center by the same vector (center minus the 120/121
        // pair).
        p = new Vertex(faceMesh[42] + centerX - faceMesh[120], faceMesh[43] + centerY - faceMesh[121]);
        points.add(p);
        validMap.put(p.toString(), vertexIndex++);

        p = new Vertex(faceMesh[76] + centerX - faceMesh[120], faceMesh[77] + centerY - faceMesh[121]);
        points.add(p);
        validMap.put(p.toString(), vertexIndex++);

        // Widens the rect by 20% on each side, 80% above and 30% below. For example, rect (0, 0,
        // 100, 100) gives l=-20, r=120, t=-80, b=130.
        float l = rect.left - rect.width() * 0.2f;
        float r = rect.right + rect.width() * 0.2f;
        float t = rect.top - rect.height() * 0.8f;
        float b = rect.bottom + rect.height() * 0.3f;
        // These two values are the pivot's coordinates: with the rect above, (-20+70, -80+105) =
        // (50, 25).
        float outerWidth = l + rect.width() * 0.7f;
        float outerHeight = t + rect.height() * 1.05f;
        Vertex offset = new Vertex(outerWidth, outerHeight);
        Vertex topLeft = new Vertex(l, t);
        Vertex bottomLeft = new Vertex(l, b);
        Vertex topRight = new Vertex(r, t);
        Vertex bottomRight = new Vertex(r, b);

        // Half of angle in radians: 90 gives PI/4.
        double halfAngle = (Math.PI * (double) angle) / 360.0f;
        MeshUtils.rotate(topLeft, halfAngle, offset);
        MeshUtils.rotate(bottomLeft, halfAngle, offset);
        MeshUtils.rotate(topRight, halfAngle, offset);
        MeshUtils.rotate(bottomRight, halfAngle, offset);

        // Points are added in the same order as the map indices assigned just below, so a point's
        // map value equals its position in points.
        points.add(topLeft);
        points.add(topRight);
        points.add(bottomLeft);
        points.add(bottomRight);
        validMap.put(topLeft.toString(), vertexIndex++);
        validMap.put(topRight.toString(), vertexIndex++);
        validMap.put(bottomLeft.toString(), vertexIndex++);
        validMap.put(bottomRight.toString(), vertexIndex++);

        int vx = 0;
        // The box corners can fall outside the image, giving values beyond [-1, 1]. For example,
        // x=-20 with width 200 gives -1.2.
        float[] vertices = new float[points.size() * 2];//存储点的坐标，归一化到 [-1, 1] 之间
        for (int i = 0; i < points.size(); i++) {
            vertices[vx++] = (float) points.get(i).x / width * 2 - 1;
            vertices[vx++] = (float) points.get(i).y / height * 2 - 1;
        }


        Triangulator triangulator = new Triangulator(points);
        try {
            triangulator.triangulate();//生成三角形网
            List<Triangle> triangles = ((Triangulation) triangulator.triangulation).triangles;

            int tx = 0;
            short[] indices = new short[triangles.size() * 3];//索引数组，保存用于组成三角形的点的索引
            for (Triangle triangle : triangles) {
                // Each corner is found again by its text. A corner with no map entry would make
                // get return null and throw. Indices above 32767 would not fit in a short.
                indices[tx++] = validMap.get(triangle.first.toString()).shortValue();
                indices[tx++] = validMap.get(triangle.second.toString()).shortValue();
                indices[tx++] = validMap.get(triangle.third.toString()).shortValue();
            }

            // A successful build pairs the computed vertices with the shared default texture
            // coordinates.
            params.texCoords = MeshData.defaultTexCoords;
            params.vertices = vertices;
            params.indices = indices;
        } catch (TriangulationException e) {
            e.printStackTrace();
            // On failure, all three arrays come from the default mesh, and the computed vertices
            // are dropped.
            params = MeshUtils.defaultMesh;
        }

        this.vertices = params.vertices;
        this.indices = params.indices;
        this.texCoords = params.texCoords;

        // Rect size relative to the image: a rect 100 wide in a 400-wide image gives 0.25.
        this.scaleX = rect.width() / width;
        this.scaleY = rect.height() / height;
    }
}
