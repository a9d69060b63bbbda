/*
 * Holds a face detection answer as plain getters and setters with no checks, so each field is
 * whatever was set into it, or its Java default (0, 0.0 or null) if nothing was.
 */
package com.welnolix.perfectme.bean;

import java.util.List;

/** The face detection service's answer: the face count and, per face, its box, roll and 72 landmarks. */
public class FaceDetectBean {
    /**
     * Face count as reported; nothing here checks it against the size of result.
     */
    private int result_num;
    /**
     * One entry per face; null if never set.
     */
    private List<ResultBean> result;

    public int getResult_num() {
        return result_num;
    }

    public void setResult_num(int result_num) {
        this.result_num = result_num;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {
        private LocationBean location;
        private double roll;
        /**
         * This face's landmark points in the order given; nothing here checks the list's size.
         */
        private List<PointBean> landmark72;

        public LocationBean getLocation() {
            return location;
        }

        public void setLocation(LocationBean location) {
            this.location = location;
        }

        public double getRoll() {
            return roll;
        }

        public void setRoll(double roll) {
            this.roll = roll;
        }

        public List<PointBean> getLandmark72() {
            return landmark72;
        }

        public void setLandmark72(List<PointBean> landmark72) {
            this.landmark72 = landmark72;
        }
    }

    /** A face box in pixels. */
    public static class LocationBean {
        /**
         * left and top place the box's corner, and width and height extend it, so the right edge
         * is left + width.
         */
        private int left;
        private int top;
        private int width;
        private int height;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }

    /** A landmark in pixels. */
    public static class PointBean {
        private int x;
        private int y;

        public int getX() {
            return x;
        }

        public void setX(int x) {
            this.x = x;
        }

        public int getY() {
            return y;
        }

        public void setY(int y) {
            this.y = y;
        }
    }
}
