/*
 * Holds the adjust feature's state as public fields with no behaviour of its own: current mode,
 * result and size paths, and optimise, filter, denoise, face and rotation flags. Field
 * initializers create the parameter objects, so they are not null in a new instance.
 */
package com.velnoza.enhancefox.model;

import app.model.CropParam;
import app.model.ScaleCorrectParam;

public class ProjectAdjust {

    /**
     * 当前模式
     */
    public int curMode;
    public String curResult;
    public String curOriginalSize;

    //adjust optimise
    public boolean isOptimiseOpen;
    public boolean isOptimised;
    public OptimiseParam optimiseParam = new OptimiseParam();

    public boolean isFiltered;
    public IntellFilterParam intellFilterParam = new IntellFilterParam();
    public String curDeNoise;
    public boolean isDeNoise;
    public ScaleCorrectParam scaleCorrectParam = new ScaleCorrectParam();
    public CropParam cropParam = new CropParam();

    public boolean isFace;
    public boolean isRotated;
}
