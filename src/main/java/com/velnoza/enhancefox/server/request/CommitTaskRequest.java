/*
 * Public field holder for an image task commit, written to JSON by Jackson, with purchase entries
 * in gpd.
 */
package com.velnoza.enhancefox.server.request;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonInclude;

public class CommitTaskRequest {
    /**
     * A Java field cannot be named try, a reserved word, so trial is written under the JSON key
     * try.
     */
    @JsonProperty("try")
    public int trial;
    public int v;
    public String format;
    public int dsct;
    public int mo;
    public String region;

    public List<GPPurchaseFrontendInfo> gpd;
    public int srt;
    public String srcImg;
    public int pf;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String ftk;
    public String locale;

}
