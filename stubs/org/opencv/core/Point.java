// Stands for OpenCV's org.opencv.core.Point: a point with double coordinates.
package org.opencv.core;

public class Point {
    public double x, y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public Point() {
        this(0, 0);
    }

    @Override
    public String toString() {
        return "{" + x + ", " + y + "}";
    }
}
