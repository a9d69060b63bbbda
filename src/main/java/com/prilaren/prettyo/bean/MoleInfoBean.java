/*
 * Mutable pair holding a RectF region and a Frame used as the mask texture. The constructor and
 * setters store the references they are given, so callers share those objects with this bean.
 */
package com.prilaren.prettyo.bean;

import android.graphics.RectF;

import gl.Frame;

public class MoleInfoBean {

    private RectF rectF;
    private Frame maskTexture;

    public MoleInfoBean(RectF rectF, Frame maskTexture) {
        this.rectF = rectF;
        this.maskTexture = maskTexture;
    }

    public Frame getMaskTexture() {
        return maskTexture;
    }

    public RectF getRectF() {
        return rectF;
    }

    public void setMaskTexture(Frame maskTexture) {
        this.maskTexture = maskTexture;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }
}
