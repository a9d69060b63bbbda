/*
 * Mutable holder for a circle's center and radius, with public fields read and written directly.
 */
package com.velnoza.enhancefox.bean;

/**
 * A circle in view coordinates.
 */
public class Circle {
    public float x;
    public float y;
    public float radius;

    public Circle(float x, float y, float radius) {
        this.x = x;
        this.y = y;
        this.radius = radius;
    }
}
