package com.prilaren.prettyo.model.video;

/**
 * The body reshape applied in a video segment: which body (targetIndex).
 */
public class BeautyBodyEditInfo {
    public int targetIndex;
}
