package com.velnoza.enhancefox.model;

import android.graphics.RectF;

/**
 * The retouch tool's state: source and result, the photo's size, the crop and whether pro
 * brushes were used.
 */
public class ProjectRetouch {
    public String sourcePath;
    public String resultPath;
    public int albumPhotoW;
    public int albumPhotoH;
    public RectF croppedRect;
    public float[] matrixValue;
    public boolean isPro;
}
