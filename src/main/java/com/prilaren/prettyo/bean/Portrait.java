package com.prilaren.prettyo.bean;

/**
 * One portrait segmentation result: the saved mask images, the mask's bounding rect and the
 * body contour points.
 */
public class Portrait {
    public String segmentPath;
    public String skinPath;
    public String mixedSegmentPath;
    public int[] segmentRect;
    public float[] contours;
}
