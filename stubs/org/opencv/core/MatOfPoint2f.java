// Stands for OpenCV's org.opencv.core.MatOfPoint2f: a one-column Mat of float points (CV_32FC2).
package org.opencv.core;

import java.util.ArrayList;
import java.util.List;

public class MatOfPoint2f extends Mat {
    public MatOfPoint2f() {
        super();
    }

    public MatOfPoint2f(Point... points) {
        super();
        // OpenCV allocates nothing for a null or empty array; here null throws and empty
        // allocates.
        create(points.length, 1, CvType.CV_32FC2);
        float[] buff = new float[points.length * 2];
        for (int i = 0; i < points.length; i++) {
            buff[i * 2] = (float) points[i].x;
            buff[i * 2 + 1] = (float) points[i].y;
        }
        if (points.length > 0) put(0, 0, buff);
    }

    public List<Point> toList() {
        int n = rows() * cols();
        float[] buff = new float[n * 2];
        if (n > 0) get(0, 0, buff);
        List<Point> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) list.add(new Point(buff[i * 2], buff[i * 2 + 1]));
        return list;
    }
}
