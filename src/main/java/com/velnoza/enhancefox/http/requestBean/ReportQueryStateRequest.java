package com.velnoza.enhancefox.http.requestBean;

import annotation.RequestField;

/**
 * reportId is the only field and it is required.
 */
public class ReportQueryStateRequest {
    @RequestField(required = true, value = "reportId")
    public String reportId;
}
