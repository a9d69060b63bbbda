/*
 * Holds the output of a photo cut: a result bitmap, two more bitmaps named left and right, a
 * degree value and eight corner coordinates. The points array is read as x,y pairs in the order
 * top-left, top-right, bottom-right, bottom-left. The getters derive a bounding box from these
 * corners and express each corner relative to that box, falling back to the unit square when
 * points is null.
 */
package com.velnoza.enhancefox.bean.album;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.velnoza.enhancefox.util.BitmapUtil;

public class PhotoCutResult {
    public Bitmap bitmap;
    public float degree;
    public float[] points;
    public Bitmap left;
    public Bitmap right;

    /**
     * Recycles all three bitmaps through BitmapUtil, after which they can no longer be drawn.
     */
    public void release() {
        BitmapUtil.recycleBitmap(bitmap);
        BitmapUtil.recycleBitmap(left);
        BitmapUtil.recycleBitmap(right);
    }

    public PointF getTl() {
        if (points != null) {
            // minX is the smaller left-side x capped at 1, and minY the smaller top-side y capped
            // at 1. Example: tl (0.1,0.2), tr (0.9,0.1), br (0.8,0.9), bl (0.2,0.8) give minX 0.1,
            // minY 0.1, width 0.8 and height 0.8, so the result is (0, 0.125).
            float minX = Math.min(Math.min(1, points[0]), points[6]);
            float minY = Math.min(Math.min(1, points[1]), points[3]);

            float nx = (points[0] - minX) / getWidth();
            float ny = (points[1] - minY) / getHeight();
            return new PointF(nx, ny);
        }
        return new PointF(0, 0);
    }

    public PointF getTr() {
        if (points != null) {
            float minX = Math.min(Math.min(1, points[0]), points[6]);
            float minY = Math.min(Math.min(1, points[1]), points[3]);

            float nx = (points[2] - minX) / getWidth();
            float ny = (points[3] - minY) / getHeight();
            return new PointF(nx, ny);
        }
        return new PointF(1, 0);
    }

    public PointF getBl() {
        if (points != null) {
            float minX = Math.min(Math.min(1, points[0]), points[6]);
            float minY = Math.min(Math.min(1, points[1]), points[3]);

            float nx = (points[6] - minX) / getWidth();
            float ny = (points[7] - minY) / getHeight();
            return new PointF(nx, ny);
        }
        return new PointF(0, 1);
    }

    public PointF getBr() {
        if (points != null) {
            float minX = Math.min(Math.min(1, points[0]), points[6]);
            float minY = Math.min(Math.min(1, points[1]), points[3]);

            float nx = (points[4] - minX) / getWidth();
            float ny = (points[5] - minY) / getHeight();
            return new PointF(nx, ny);
        }
        return new PointF(1, 1);
    }

    /**
     * The box spans from the left-side minimum to the right-side maximum, which is floored at 0;
     * points must hold at least eight values.
     */
    public float getWidth() {
        float width = 1;
        if (points != null) {
            float minX = Math.min(Math.min(1, points[0]), points[6]);
            float maxX = Math.max(Math.max(0, points[2]), points[4]);
            width = maxX - minX;
        }
        return width;
    }

    public float getHeight() {
        float height = 1;
        if (points != null) {
            float minY = Math.min(Math.min(1, points[1]), points[3]);
            float maxY = Math.max(Math.max(0, points[5]), points[7]);
            height = maxY - minY;
        }
        return height;
    }

    /**
     * Midpoint of the same box edges that getWidth uses; 0.5 when points is null.
     */
    public float getCenterX() {
        float centerX = 0.5f;
        if (points != null) {
            float minX = Math.min(Math.min(1, points[0]), points[6]);
            float maxX = Math.max(Math.max(0, points[2]), points[4]);
            centerX = (minX + maxX) / 2f;
        }
        return centerX;
    }

    public float getCenterY() {
        float centerY = 0.5f;
        if (points != null) {
            float minY = Math.min(Math.min(1, points[1]), points[3]);
            float maxY = Math.max(Math.max(0, points[5]), points[7]);
            centerY = (minY + maxY) / 2f;
        }
        return centerY;
    }
}
