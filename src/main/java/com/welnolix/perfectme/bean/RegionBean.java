package com.welnolix.perfectme.bean;

import android.graphics.Region;
import android.graphics.RectF;

/** A face's touch region on the view, its rect, and the zoom used when it is selected. */
public class RegionBean {
    private RectF rectF;
    private Region region;
    private float scale;

    public RectF getRectF() {
        return rectF;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public Region getRegion() {
        return region;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }
}
