package com.velnoza.enhancefox.bean;

import java.io.Serializable;

import annotation.JsonKey;

/**
 * One string per JSON language key. Only this class carries Arabic.
 */
public class LocalizedName implements Serializable {
    @JsonKey("zh")
    public String zh;
    @JsonKey("en")
    public String en;
    @JsonKey("ar")
    public String ar;
    @JsonKey("ja")
    public String ja;

}
