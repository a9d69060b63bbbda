package com.velnoza.enhancefox.bean.collage;

/**
 * The place of one photo in a collage layout, as fractions of the canvas (x, y, w, h). The isPart
 * flags mark the sides shared with another layer, where the padding is halved.
 */
public class CollageLayer {
    /** The layer's place in its layout's list, set by init. */
    public int index;
    public float x;
    public float y;
    public float w;
    public float h;
    public boolean isPartLeft;
    public boolean isPartTop;
    public boolean isPartRight;
    public boolean isPartBottom;

    public void init(int index) {
        this.index = index;
    }
}
