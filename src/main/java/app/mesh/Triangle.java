package app.mesh;

/** A mesh triangle by its three corners. */
public class Triangle {
    public final Vertex first;
    public final Vertex second;
    public final Vertex third;

    public Triangle(Vertex first, Vertex second, Vertex third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public boolean hasVertex(Vertex v) {
        return first == v || second == v || third == v;
    }

    /** Whether p lies strictly inside this triangle's circumcircle. */
    public boolean circumcircleContains(Vertex p) {
        double ax = first.x - p.x, ay = first.y - p.y;
        double bx = second.x - p.x, by = second.y - p.y;
        double cx = third.x - p.x, cy = third.y - p.y;
        double det = (ax * ax + ay * ay) * (bx * cy - cx * by)
                - (bx * bx + by * by) * (ax * cy - cx * ay)
                + (cx * cx + cy * cy) * (ax * by - bx * ay);
        return orientation() > 0 ? det > 0 : det < 0;
    }

    /** Twice the signed area: positive when the corners turn counter-clockwise. */
    public double orientation() {
        return (second.x - first.x) * (third.y - first.y) - (second.y - first.y) * (third.x - first.x);
    }
}
