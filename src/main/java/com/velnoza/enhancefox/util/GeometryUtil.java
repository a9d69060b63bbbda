/*
 * Small float geometry helpers: 2D distance, the cross and dot products of 3-vectors, a 3×3 matrix
 * and vector product, and aspect-fit placement of an image inside a view, plus two serializable
 * value types for rectangles and sizes.
 */
package com.velnoza.enhancefox.util;

import java.io.Serializable;

/**
 * 几何运算工具类
 */
public class GeometryUtil {

    public static float distance(float ax, float ay, float bx, float by) {
        float deltaX = bx - ax;
        float deltaY = by - ay;
        // Euclidean distance; for example (0,0) to (3,4) gives sqrt(9+16) = 5.
        return (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
    }

    /**
     * u × v for arrays of at least three components: (1,0,0) × (0,1,0) gives (0, 0, 1·1−0·0) =
     * (0,0,1); shorter arrays throw ArrayIndexOutOfBoundsException.
     */
    public static float[] crossProduct(float[] u, float[] v) {
        return new float[]{
                u[1] * v[2] - v[1] * u[2],
                v[0] * u[2] - u[0] * v[2],
                u[0] * v[1] - v[0] * u[1]
        };
    }

    /**
     * Uses only the first three components, so longer arrays are cut to three.
     */
    public static float dotProduct(float[] u, float[] v) {
        return u[0] * v[0] +
                u[1] * v[1] +
                u[2] * v[2];
    }

    /**
     * 将矩阵m（转置后）乘以3*1 矩阵v
     * @param v 3*1 的3d 坐标向量
     * @param m 3*3 矩阵
     */
    public static float[] multiplyMatrix3(float[] v, float[] m) {
        float[] ret = new float[3];
        // m is read row by row, m[0..2] being the first row, so ret[i] is v dotted with column i,
        // the transposed product; an identity m returns v unchanged.
        ret[0] = v[0] * m[0] + v[1] * m[3] + v[2] * m[6];
        ret[1] = v[0] * m[1] + v[1] * m[4] + v[2] * m[7];
        ret[2] = v[0] * m[2] + v[1] * m[5] + v[2] * m[8];
        return ret;
    }

    /**
     * Places an image of ratio width/height centered in the view at the largest size that fits. A
     * view of 1000×500 with ratio 1 is wider, 2 > 1, giving width 500 and the rect
     * (250,0,500,500). A view of 500×1000 gives height 500 and (0,250,500,500). Equal ratios take
     * the else branch and fill the whole view.
     */
    public static FloatRect fitRect(float resViewWidth, float resViewHeight, float bmpRatio) {
        if (resViewWidth / resViewHeight > bmpRatio) {
            float width = bmpRatio * resViewHeight;
            return new FloatRect(
                    resViewWidth / 2f - width / 2f,
                    0.0f,
                    width,
                    resViewHeight);
        } else {
            float height = resViewWidth / bmpRatio;
            return new FloatRect(
                    0.0f,
                    resViewHeight / 2f - height / 2f,
                    resViewWidth,
                    height);
        }
    }

    /**
     * Rectangle given by its top-left corner x,y and its size; right and bottom are derived, not
     * stored.
     */
    public static class FloatRect implements Serializable {

        public float x, y;
        public float width, height;

        public FloatRect() {
        }

        public FloatRect(FloatRect r) {
            this(r.x, r.y, r.width, r.height);
        }

        public FloatRect(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        /**
         * The int getters truncate toward zero, so 2.9 gives 2 and −2.9 gives −2.
         */
        public int xInt() {
            return (int) x;
        }

        public int yInt() {
            return (int) y;
        }

        public int wInt() {
            return (int) width;
        }

        public int hInt() {
            return (int) height;
        }

        public float getLeft() {
            return x;
        }

        public float getTop() {
            return y;
        }

        public float getRight() {
            return x + width;
        }

        public float getBottom() {
            return y + height;
        }

        public void init(float x, float y, float width, float height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean equals(Object obj) {
            // Compares all four fields with exact float equality, so values that differ only by
            // rounding error count as different.
            if (obj != null && obj instanceof FloatRect) {
                FloatRect floatRect = (FloatRect) obj;
                return this.x == floatRect.x && this.y == floatRect.y && this.width == floatRect.width && this.height == floatRect.height;
            }
            return false;
        }

        @Override
        public String toString() {
            // Prints each value to two decimals, for example [250.00,0.00, 500.00,500.00].
            return String.format("[%.2f,%.2f, %.2f,%.2f]", x, y, width, height);
        }
    }



    /**
     * Mutable width and height pair; init lets one instance be reused rather than reallocated.
     */
    public static class FloatSize implements Serializable {
        public float width;
        public float height;

        public FloatSize(float width, float height) {
            this.width = width;
            this.height = height;
        }

        public void init(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }
}
