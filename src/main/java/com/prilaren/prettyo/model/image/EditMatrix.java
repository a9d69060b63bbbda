package com.prilaren.prettyo.model.image;

import android.graphics.Matrix;

/** One matrix edit of the image. */
public class EditMatrix {
    public Matrix matrix = new Matrix();
}
