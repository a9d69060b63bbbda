/*
 * Lists nine crop handle positions: four corners, four edges and the center.
 */
package com.velnoza.enhancefox.view;

public enum  CropHandle {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    CENTER;

    CropHandle() {
    }
}
