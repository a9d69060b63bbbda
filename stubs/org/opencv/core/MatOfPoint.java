// Stands for OpenCV's org.opencv.core.MatOfPoint: a one-column Mat of int points (CV_32SC2).
package org.opencv.core;

import java.util.ArrayList;
import java.util.List;

public class MatOfPoint extends Mat {
    public MatOfPoint() {
        super();
    }

    /**
     * No layout check here, unlike OpenCV, which rejects incompatible Mats.
     */
    public MatOfPoint(Mat m) {
        super(m);
    }

    public List<Point> toList() {
        int n = rows() * cols();
        int[] buff = new int[n * 2];
        if (n > 0) get(0, 0, buff);
        List<Point> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) list.add(new Point(buff[i * 2], buff[i * 2 + 1]));
        return list;
    }
}
