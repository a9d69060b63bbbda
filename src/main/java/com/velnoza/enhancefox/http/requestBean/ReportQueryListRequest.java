/*
 * Request body for a report list query; appId and lastId have defaults, 0 for lastId.
 */
package com.velnoza.enhancefox.http.requestBean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ReportQueryListRequest {
    @JsonProperty(required = true, value = "appId")
    public String appId = "enhancefox";
    @JsonProperty(required = false, value = "uid")
    public String uid;
    @JsonProperty(required = false, value = "lastId")
    public Integer lastId = 0;
}
