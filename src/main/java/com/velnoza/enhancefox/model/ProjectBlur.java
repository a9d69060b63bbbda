/*
 * Stores blur settings for five modes, 0 to 4, and routes reads and writes of intensity,
 * smoothness, reverse and shape through curMode. Intensity has one field per mode. Smoothness,
 * reverse and shape have only a round and a line field: mode 3 writes the round one and every
 * other mode writes the line one.
 */
package com.velnoza.enhancefox.model;

import android.graphics.PointF;
import android.graphics.RectF;

import com.velnoza.enhancefox.bean.BlurShapeInfo;

import annotation.ExposedApi;

public class ProjectBlur {
    public String sourcePath;
    public String resultPath;

    /**
     * Every stored intensity and smoothness starts at 30, the same value the getters return for
     * modes without a field.
     */
    public int intensityNormal = 30;
    public int intensitySmart = 30;
    public int intensityRadial = 30;
    public int intensityRound = 30;
    public int intensityLine = 30;
    public int smoothRound = 30;
    public int smoothLine = 30;

    public boolean reverseRound;
    public boolean reverseLine;

    public BlurShapeInfo shapeInfoRound;
    public BlurShapeInfo shapeInfoLine;

    @ExposedApi
    public String sharePath;
    public int albumPhotoW;
    public int albumPhotoH;

    /**
     * 当前模式
     */
    public int curMode;
    public boolean isSmartPro;
    public int faceCount;
    public String normalPath;
    public String smartPath;
    public String portraitPath;
    public String radiusPath;
    public String linePath;
    public String roundPath;
    public PointF pos;

    public RectF croppedRect;
    public float[] matrixValue;

    @ExposedApi
    public int getIntensity() {
        // Modes outside 0 to 4 return the fixed 30, while setIntensity stores a value for such
        // modes in intensityNormal.
        switch (curMode) {
            case 0: return intensityNormal;
            case 1: return intensitySmart;
            case 2: return intensityRadial;
            case 3: return intensityRound;
            case 4: return intensityLine;
            default: return 30;
        }
    }

    @ExposedApi
    public void setIntensity(int intensity) {
        switch (curMode) {
            case 1: intensitySmart = intensity; break;
            case 2: intensityRadial = intensity; break;
            case 3: intensityRound = intensity; break;
            case 4: intensityLine = intensity; break;
            default: intensityNormal = intensity; break;
        }
    }

    /**
     * Returns the stored PointF itself, so changes made to it alter this blur state.
     */
    @ExposedApi
    public PointF getCenter() {
        return pos;
    }

    @ExposedApi
    public void setCenter(PointF pos) {
        this.pos = pos;
    }

    @ExposedApi
    public boolean isReverse() {
        switch (curMode) {
            case 0: return reverseRound;
            case 1: return reverseRound;
            case 2: return reverseRound;
            case 3: return reverseRound;
            case 4: return reverseLine;
            default: return reverseRound;
        }
    }

    // only the round mode writes the round value, every other mode writes the line value
    @ExposedApi
    public void setReverse(boolean reverse) {
        if (curMode == 3) {
            reverseRound = reverse;
        } else {
            reverseLine = reverse;
        }
    }

    @ExposedApi
    public BlurShapeInfo getShapeInfo() {
        switch (curMode) {
            case 0: return shapeInfoRound;
            case 1: return shapeInfoRound;
            case 2: return shapeInfoRound;
            case 3: return shapeInfoRound;
            case 4: return shapeInfoLine;
            default: return shapeInfoRound;
        }
    }

    @ExposedApi
    public void setShapeInfo(BlurShapeInfo shapeInfoRound) {
        if (curMode == 3) {
            this.shapeInfoRound = shapeInfoRound;
        } else {
            this.shapeInfoLine = shapeInfoRound;
        }
    }

    @ExposedApi
    public int getSmooth() {
        // Only modes 3 and 4 read a stored value; for example, setSmooth(10) in mode 0 writes
        // smoothLine, which getSmooth returns once curMode is 4.
        switch (curMode) {
            case 3: return smoothRound;
            case 4: return smoothLine;
            default: return 30;
        }
    }

    @ExposedApi
    public void setSmooth(int smooth) {
        if (curMode == 3) {
            this.smoothRound = smooth;
        } else {
            this.smoothLine = smooth;
        }
    }

    /**
     * pos takes the center object itself, while each shape gets its own PointF copy of that point
     * with constructor values 1 and 0. Without forceReCalculate only null parts are filled, and
     * center must be non-null whenever a shape is created.
     */
    @ExposedApi
    public void initShapeInfo(PointF center, boolean forceReCalculate) {
        if (pos == null || forceReCalculate) {
            pos = center;
        }
        if (shapeInfoRound == null || forceReCalculate) {
            shapeInfoRound = new BlurShapeInfo(new PointF(center.x, center.y), 1, 0);
        }
        if (shapeInfoLine == null || forceReCalculate) {
            shapeInfoLine = new BlurShapeInfo(new PointF(center.x, center.y), 1, 0);
        }
    }
}
