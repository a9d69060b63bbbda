package com.velnoza.enhancefox.bean;

import java.io.Serializable;

import annotation.JsonKey;

/**
 * The Chinese key here is "zh-Hans", unlike the plain "zh" in LocalizedName.
 */
public class LocalizedDes implements Serializable {
    @JsonKey("zh-Hans")
    public String zh;
    @JsonKey("en")
    public String en;
    @JsonKey("ja")
    public String ja;
}
