package com.velnoza.enhancefox.bean.collage;

import java.util.ArrayList;
import java.util.List;

/**
 * The collage layouts for one photo count (collage/cfg_collage_categories.json), drawn on a
 * width x height canvas.
 */
public class CollageGroup {
    public int layerCount;
    public int width;
    public int height;
    public List<CollageLayout> items = new ArrayList<>();
}
