package com.weltetec.moledetect;

/** One hit of the mole detector: its box (x, y, w, h) in the input bitmap's pixels and its probability. */
public class DetectedObj {
    public float x;
    public float y;
    public float w;
    public float h;
    public int label;
    public float prob;
}
