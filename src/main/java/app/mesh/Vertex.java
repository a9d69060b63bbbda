package app.mesh;

/** A mesh point. Its text form names its coordinates, so equal points give equal text. */
public class Vertex {
    public double x;
    public double y;

    public Vertex(double x, double y) {
        this.x = x;
        this.y = y;
    }

    @Override
    public String toString() {
        return x + "," + y;
    }
}
