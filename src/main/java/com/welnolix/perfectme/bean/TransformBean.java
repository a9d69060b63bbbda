package com.welnolix.perfectme.bean;

import java.util.List;

/**
 * Face landmarks as (x, y) pairs in a width x height frame, with the triangles (three point indices
 * each) that mesh them.
 */
public class TransformBean {
    private final float[] landmarks;
    private final int width;
    private final int height;
    private final List<int[]> triangleIndexList;

    public TransformBean(float[] landmarks, int width, int height, List<int[]> triangleIndexList) {
        this.landmarks = landmarks;
        this.width = width;
        this.height = height;
        this.triangleIndexList = triangleIndexList;
    }

    public float[] getLandmarks() {
        return landmarks;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public List<int[]> getTriangleIndexList() {
        return triangleIndexList;
    }
}
