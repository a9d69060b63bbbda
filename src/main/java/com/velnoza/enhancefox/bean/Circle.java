package com.velnoza.enhancefox.bean;

/**
 * A circle in view coordinates.
 */
public class Circle {
    public float x;
    public float y;
    public float radius;
}
