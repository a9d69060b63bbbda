/*
 * Per-language strings that Jackson reads from keys zh, en, ar and ja; the other beans pass this
 * type to AppUtil.getLocalizedName.
 */
package com.velnoza.enhancefox.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LocalizedName implements Serializable {
    @JsonProperty("zh")
    public String zh;
    @JsonProperty("en")
    public String en;
    @JsonProperty("ar")
    public String ar;
    @JsonProperty("ja")
    public String ja;

}
