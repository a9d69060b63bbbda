package app.mesh;

import java.util.ArrayList;
import java.util.List;

/** The triangles of a triangulated point set. */
public class Triangulation {
    public final List<Triangle> triangles = new ArrayList<>();
}
