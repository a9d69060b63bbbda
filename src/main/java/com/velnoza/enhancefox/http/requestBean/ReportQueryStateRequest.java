/*
 * Request body carrying only the reportId whose state is queried.
 */
package com.velnoza.enhancefox.http.requestBean;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ReportQueryStateRequest {
    @JsonProperty(required = true, value = "reportId")
    public String reportId;
}
