/*
 * A displayed item with an image path; its text comes from AppUtil.getLocalizedName, given
 * localizedContent and the plain content.
 */
package com.velnoza.enhancefox.bean;

import com.velnoza.enhancefox.util.AppUtil;

import annotation.ExposedApi;

public class GoodDisplay {

    public int id;
    public String content;
    public String imagePath;
    public LocalizedName localizedContent;


    @ExposedApi
    public String getContent() {
        return AppUtil.getLocalizedName(localizedContent, content);
    }
}
