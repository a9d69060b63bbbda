package com.velnoza.enhancefox.bean.collage;

import java.util.ArrayList;
import java.util.List;

/**
 * One collage layout: a photo layer for each photo of its group.
 */
public class CollageLayout {
    /** The layout's place in its group's list, set by init. */
    public int index;
    public List<CollageLayer> layers = new ArrayList<>();

    public void init(int index) {
        this.index = index;
    }
}
