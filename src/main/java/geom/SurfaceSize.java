/*
 * Plain mutable value pair for sizes, compared by width and height.
 */
package geom;

/**
 * Width and height of a surface or texture; equal sizes are equal keys.
 */
public class SurfaceSize {
    public int width;
    public int height;

    public SurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SurfaceSize)) {
            return false;
        }
        SurfaceSize other = (SurfaceSize) obj;
        return width == other.width && height == other.height;
    }

    @Override
    public int hashCode() {
        // Matches equals: 1920x1080 hashes to 1920*31+1080 = 60600. A size used as a map key must
        // keep its width and height unchanged.
        return width * 31 + height;
    }

    @Override
    public String toString() {
        return "SurfaceSize{" + width + "x" + height + '}';
    }
}
