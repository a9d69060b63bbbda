/*
 * Public field holder for a video task commit, carrying region and the purchase list gpd like the
 * image commit; Jackson omits ftk when it is null or empty.
 */
package com.velnoza.enhancefox.server.request;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonInclude;

public class CommitVideoTaskRequest {
    public String url;
    public int mo;
    public int sec;
    public int vs;
    public String wxt;
    public String locale;
    public int pf;
    public String region;
    public List<GPPurchaseFrontendInfo> gpd;
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    public String ftk;
}
