/*
 * Holds a filter's intensity, starting at 1.0, with an optional bitmap and filter, both null until
 * set.
 */
package com.velnoza.enhancefox.model;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.bean.IntellFilter;

import annotation.ExposedApi;

public class IntellFilterParam {
    public float intensityValue;

    @ExposedApi
    public Bitmap bitmap;
    public IntellFilter intellFilter;

    public IntellFilterParam() {
        intensityValue = 1.0f;
        bitmap = null;
        intellFilter = null;
    }
}
