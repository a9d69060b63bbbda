package com.velnoza.enhancefox.http.requestBean;

import annotation.RequestField;

/**
 * Only appId is required. uid is optional, and lastId is 0 unless set.
 */
public class ReportQueryListRequest {
    @RequestField(required = true, value = "appId")
    public String appId = "enhancefox";
    @RequestField(required = false, value = "uid")
    public String uid;
    @RequestField(required = false, value = "lastId")
    public Integer lastId = 0;
}
