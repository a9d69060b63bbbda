/*
 * Finds roughly rectangular quadrilaterals in a bitmap with OpenCV and returns their corners.
 * findSquares converts the image to gray, smooths and thresholds it, cleans it with morphology and
 * runs Canny edge detection. It then extracts the outer contours, simplifies each to a polygon and
 * keeps the convex four-corner ones whose area and corner angles pass the checks. dotProduct
 * serves the angle test, distance is a standalone Euclidean helper, and native Mats are released
 * by hand along the way.
 */
package com.velnoza.enhancefox.util;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.opencv.android.Utils;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;

import org.opencv.core.MatOfPoint2f;
import org.opencv.core.MatOfPoint;

public class SquareDetector {
    /**
     * Sums element products over v1's length, so v2 must be at least as long; each product is
     * computed in float before it is added to the double sum.
     */
    public static double dotProduct(float[] v1, float[] v2) {
        double sum = 0;
        for (int i = 0; i < v1.length; i++) {
            sum += v1[i] * v2[i];
        }
        return sum;
    }

    /**
     * areaiRange is an exclusive lower bound on polygon area; the returned MatOfPoint2f objects
     * are not released here and belong to the caller.
     */
    public static List<MatOfPoint2f> findSquares(Bitmap bitmap, int operation, int kernel1, int kernel2, int areaiRange) {
        // A kernel side of 0 becomes 1 so the structuring element is never empty.
        int size1 = kernel1 == 0 ? 1 : kernel1;
        int size2 = kernel2 == 0 ? 1 : kernel2;

        List<MatOfPoint2f> resultSquareList = new ArrayList<>();
        Mat raw = new Mat();
        Utils.bitmapToMat(bitmap, raw, false);
        Mat gray = new Mat();
        Imgproc.cvtColor_1(raw.nativeObj, raw.nativeObj, Imgproc.COLOR_RGB2GRAY);
        Imgproc.bilateralFilter_1(raw.nativeObj, gray.nativeObj, 4, 120, 1);
        // Only pixels above 250 after smoothing become 255 and everything else becomes 0, so only
        // near-white regions reach the edge stage.
        Imgproc.threshold_0(gray.nativeObj, raw.nativeObj, 250.0, 255.0, Imgproc.THRESH_BINARY);
        Mat.n_release(gray.nativeObj);
        Mat kernel = new Mat(Imgproc.getStructuringElement_1(Imgproc.MORPH_RECT, size1, size2));
        // 0: opening with a single-row kernel and then the full kernel; otherwise closing with the full kernel
        if (operation == 0) {
            Mat kernel2x2 = new Mat(Imgproc.getStructuringElement_1(Imgproc.MORPH_RECT, size1, 1));
            Imgproc.erode_4(raw.nativeObj, raw.nativeObj, kernel2x2.nativeObj);
            Imgproc.dilate_4(raw.nativeObj, raw.nativeObj, kernel2x2.nativeObj);
            Imgproc.erode_4(raw.nativeObj, raw.nativeObj, kernel.nativeObj);
            Imgproc.dilate_4(raw.nativeObj, raw.nativeObj, kernel.nativeObj);
            Mat.n_release(kernel2x2.nativeObj);
        } else {
            Imgproc.dilate_4(raw.nativeObj, raw.nativeObj, kernel.nativeObj);
            Imgproc.erode_4(raw.nativeObj, raw.nativeObj, kernel.nativeObj);
        }
        Mat.n_release(kernel.nativeObj);
        Imgproc.Canny_1(raw.nativeObj, raw.nativeObj, 0, 55, 5);
        List<MatOfPoint> contours = new ArrayList<MatOfPoint>();
        Mat hierarchy = new Mat();
        Mat m = new Mat();
        Imgproc.findContours_1(raw.nativeObj, m.nativeObj, hierarchy.nativeObj, Imgproc.RETR_EXTERNAL, Imgproc.CHAIN_APPROX_SIMPLE);

        int count = m.rows();
        ArrayList<Mat> contourMats = new ArrayList<>(count);
        int rows = m.rows();
        if (org.opencv.core.CvType.CV_32SC2 != m.type() || Mat.n_cols(m.nativeObj) != 1) {
            String errMessage = "CvType.CV_32SC2 != m.type() ||  m.cols()!=1\n" + m;
            throw new IllegalArgumentException(errMessage);
        }
        contourMats.clear();
        // Each row of m holds one native Mat address packed into two 32-bit ints, high half first;
        // masking the low half stops sign extension from corrupting the upper bits.
        int[] buff = new int[rows * 2];
        m.get(0, 0, buff);
        for (int i = 0; i < rows; i++) {
            long addr = (long) buff[i * 2] << 32 | (long) buff[i * 2 + 1] & 0Xffffffffl;
            contourMats.add(new Mat(addr));
        }

        for (Mat s : contourMats) {
            contours.add(new MatOfPoint(s));
            Mat.n_release(s.nativeObj);
        }
        contourMats.clear();
        Mat.n_release(m.nativeObj);
        Mat.n_release(raw.nativeObj);
        Mat.n_release(hierarchy.nativeObj);   // hierarchy is used for RETR_CCOMP and/or RETR_TREE modes

        for (MatOfPoint x : contours) {
            Mat x2f = new MatOfPoint2f();
            Mat.n_convertTo(x.nativeObj, x2f.nativeObj, 5);
            // Epsilon is 10% of the closed perimeter, a coarse tolerance that collapses noisy
            // outlines toward a few corners; a 400 px perimeter allows 40 px of deviation.
            double epsilon = 0.1 * Imgproc.arcLength_0(x2f.nativeObj, true);
            MatOfPoint2f approx = new MatOfPoint2f();
            Imgproc.approxPolyDP_0(x2f.nativeObj, approx.nativeObj, epsilon, true);
            Mat.n_release(x2f.nativeObj);

            if (approx.toList().size() == 4) {
                double area = Imgproc.contourArea_1(approx.nativeObj);
                if (area <= areaiRange) continue;
                MatOfPoint approx32S = new MatOfPoint();
                Mat.n_convertTo(approx.nativeObj, approx32S.nativeObj, 4);
                boolean islonvex = Imgproc.isContourConvex_0(approx32S.nativeObj);
                Mat.n_release(approx32S.nativeObj);
                if (islonvex) {
                    List<Point> lst = approx.toList();
                    double maxCosine = 0;
                    for (int j = 0; j < 4; j++) {
                        Point p0 = lst.get(j);
                        Point p1 = lst.get((j + 1) % 4);
                        Point p2 = lst.get((j + 2) % 4);

                        float[] v1 = new float[2];
                        v1[0] = (float) (p0.x - p1.x);
                        v1[1] = (float) (p0.y - p1.y);

                        float[] v2 = new float[2];
                        v2[0] = (float) (p2.x - p1.x);
                        v2[1] = (float) (p2.y - p1.y);
                        // The absolute cosine of the angle at p1 is 0 for a right angle. Requiring
                        // every corner below 0.5 keeps all angles between 60 and 120 degrees, so a
                        // rectangle passes and a sharp rhombus does not.
                        double cosine = Math.abs(dotProduct(v1, v2) / Math.sqrt(dotProduct(v1, v1) * dotProduct(v2, v2)));

                        if (cosine > maxCosine) maxCosine = cosine;
                    }
                    if (maxCosine < 0.5) {
                        resultSquareList.add(approx);
                    }
                }
            }
        }
        return resultSquareList;
    }

    public static float distance(Point p, Point q) {
        float dis = (float) Math.sqrt(Math.pow((p.x - q.x), 2) + Math.pow((p.y - q.y), 2));
        return dis;
    }
}
