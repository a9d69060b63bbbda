/*
 * Three language strings that Jackson fills from the JSON keys zh-Hans, en and ja.
 */
package com.velnoza.enhancefox.bean;

import java.io.Serializable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LocalizedDes implements Serializable {
    @JsonProperty("zh-Hans")
    public String zh;
    @JsonProperty("en")
    public String en;
    @JsonProperty("ja")
    public String ja;
}
