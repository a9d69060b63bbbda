package geometry;

import app.transform.RenderTransform;

/**
 * A render area placed inside a container (the render target): x, y, width and height in pixels,
 * possibly fractional and reaching outside the container (an aspect-filled frame overflows it).
 * setContainerSize makes the area the whole container; after changing x, y, width or height,
 * update() hands the area, rounded, to the RenderTransform a LayerGroup draws over.
 */
public class AspectTransform extends RenderTransform {
    public int containerWidth;
    public int containerHeight;

    /** The area inside the container; these hide RenderTransform's integer fields of the same name. */
    public float x;
    public float y;
    public float width;
    public float height;

    /** Sets the container's size and makes the area the whole container. */
    public void setContainerSize(int containerWidth, int containerHeight) {
        this.containerWidth = containerWidth;
        this.containerHeight = containerHeight;
        this.x = 0.0f;
        this.y = 0.0f;
        this.width = containerWidth;
        this.height = containerHeight;
        update();
    }

    /** Copies the area, rounded to whole pixels, into the RenderTransform the drawing reads. */
    public void update() {
        super.x = Math.round(this.x);
        super.y = Math.round(this.y);
        super.width = Math.round(this.width);
        super.height = Math.round(this.height);
    }
}
