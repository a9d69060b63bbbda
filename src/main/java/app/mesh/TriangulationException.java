package app.mesh;

/** The points can't be triangulated (fewer than three, or all on one line). */
public class TriangulationException extends Exception {
    public TriangulationException(String message) {
        super(message);
    }
}
