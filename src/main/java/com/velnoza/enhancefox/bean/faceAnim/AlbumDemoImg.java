/*
 * Serializable pair of demo image strings; demo2 may be null.
 */
package com.velnoza.enhancefox.bean.faceAnim;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class AlbumDemoImg implements Serializable {
    public String demo1;
    public @Nullable String demo2;

}
