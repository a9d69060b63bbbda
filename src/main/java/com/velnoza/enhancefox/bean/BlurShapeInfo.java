package com.velnoza.enhancefox.bean;

import android.graphics.PointF;

/**
 * The blur tool's focus shape: its center in view coordinates, scale and rotation in degrees.
 */
public class BlurShapeInfo {
    public PointF position;
    public float scale;
    public float rotate;

    public BlurShapeInfo() {
    }

    public BlurShapeInfo(PointF position, float scale, float rotate) {
        this.position = position;
        this.scale = scale;
        this.rotate = rotate;
    }
}
