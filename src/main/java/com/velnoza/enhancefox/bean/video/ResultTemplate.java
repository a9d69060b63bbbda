/*
 * Describes one result template and builds asset-relative paths for its template, image and
 * thumbnail from the matching fields.
 */
package com.velnoza.enhancefox.bean.video;

import annotation.ExposedApi;

public class ResultTemplate {
    public int id;
    public String name;
    public String thumb;
    public String image;
    public String type;
    public String bgColor;
    public float[] posInfo;

    @ExposedApi
    public String getTemplateAssetPath(){
        return new StringBuilder("video/template/")
            .append(name).toString();
    }

    @ExposedApi
    public String getImageAssetPath(){
        return new StringBuilder("video/image/")
            .append(image).toString();
    }

    @ExposedApi
    public String getThumbAssetPath(){
        return new StringBuilder("file:///android_asset/")
            .append("video/thumb/").append(thumb).toString();
    }
}
