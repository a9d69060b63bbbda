package com.velnoza.enhancefox.http.requestBean;

import java.util.List;

import annotation.RequestField;

/**
 * Fields are sent under the RequestField names. di, appId, uid, platform and imgUrls are required.
 */
public class ImageCensorFeedbackRequest {
    @RequestField(required = true, value = "di")
    public String di;
    @RequestField(required = true, value = "appId")
    public String appId = "enhancefox";
    @RequestField(required = true, value = "uid")
    public String uid;
    @RequestField(required = true, value = "platform")
    public Integer platform = 3;
    @RequestField(required = true, value = "imgUrls")
    public List<String> imgUrls;
    /**
     * feedbackInfo goes out under the key "dfbi", not its Java name.
     */
    @RequestField(required = false, value = "dfbi")
    public String feedbackInfo;
    @RequestField(required = false, value = "taskId")
    public String taskId;
    @RequestField(required = false, value = "mode")
    public int mode = -1;
}
