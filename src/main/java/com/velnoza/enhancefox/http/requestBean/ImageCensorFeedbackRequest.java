/*
 * Request body for image censor feedback; Jackson serializes each field under its JsonProperty
 * name.
 */
package com.velnoza.enhancefox.http.requestBean;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ImageCensorFeedbackRequest {
    @JsonProperty(required = true, value = "di")
    public String di;
    @JsonProperty(required = true, value = "appId")
    public String appId = "enhancefox";
    @JsonProperty(required = true, value = "uid")
    public String uid;
    @JsonProperty(required = true, value = "platform")
    public Integer platform = 3;
    @JsonProperty(required = true, value = "imgUrls")
    public List<String> imgUrls;
    @JsonProperty(required = false, value = "dfbi")
    public String feedbackInfo;
    @JsonProperty(required = false, value = "taskId")
    public String taskId;
    /**
     * A primitive int, so it is always serialized, with -1 unless set.
     */
    @JsonProperty(required = false, value = "mode")
    public int mode = -1;
}
