package com.velnoza.enhancefox.bean.video;

import android.graphics.Bitmap;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * One texture input of a shader pass. type is "sticker" (image under video/sticker/), "media"
 * (the user's picture, keyPath media_1 or media_2) or "video" (a mask video slot); p holds the
 * placement values handed to the shader. bitmap is loaded at run time.
 */
public class Texture {
    public String type;
    public String image;
    public String keyPath;
    public float[] p;
    @JsonIgnore
    public Bitmap bitmap;
}
