/*
 * Request body for submitting a report, with fields serialized under their JsonProperty names.
 * appId and platform default to the same values as the other request classes. reportType and
 * imgProblemType take their values from the string constants declared at the top of the class.
 */
package com.velnoza.enhancefox.http.requestBean;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ReportTaskRequest {
    /**
     * Values for reportType; each is a number, a hyphen and a label, and the whole string is what
     * gets sent.
     */
    public static final String REPORT_TYPE_COMMUNITY_WORK = "1-社区作品举报";
    public static final String REPORT_TYPE_AI_DRAFT = "2-自己作品举报";
    public static final String REPORT_TYPE_OTHER = "3-其他违规举报";
    /**
     * Values for entries of the imgProblemType list, in the same number-hyphen-label form.
     */
    public static final String IMG_PROBLEM_TYPE_PORNOGRAPHY = "1-色情";
    public static final String IMG_PROBLEM_TYPE_VIOLENCE = "2-血腥暴力";
    public static final String IMG_PROBLEM_TYPE_HARMFUL = "3-有害的";
    public static final String IMG_PROBLEM_TYPE_INFRINGEMENT = "4-侵权";
    public static final String IMG_PROBLEM_TYPE_OTHER = "5-其他";
    // 应用ID
    @JsonProperty(required = true, value = "appId")
    public String appId = "enhancefox";
    // 平台
    @JsonProperty(required = true, value = "platform")
    public Integer platform = 3;
    /**
     * A primitive int, so it is always serialized, defaulting to -1.
     */
    @JsonProperty(required = false, value = "mode")
    public int mode = -1;
    /**
     * Marked required, but it has no default and stays null unless the caller sets it.
     */
    @JsonProperty(required = true, value = "uid")
    public String uid;
    // 举报类型
    @JsonProperty(required = true, value = "reportType")
    public String reportType;
    // 举报详情
    @JsonProperty(required = true, value = "detail")
    public String detail;
    // 联系方式
    @JsonProperty(required = false, value = "contact")
    public String contact;
    // 问题图片类型
    @JsonProperty(required = true, value = "imgProblemType")
    public List<String> imgProblemType;
    // 问题图片
    @JsonProperty(required = false, value = "imgUrl")
    public List<String> imgUrl;
    // 提示词
    @JsonProperty(required = true, value = "prompt")
    public String prompt;
    // 图片种子
    @JsonProperty(required = true, value = "seeds")
    public String seeds;
    // 附件url
    @JsonProperty(required = false, value = "attachUrl")
    public String attachUrl;
    /**
     * Required, like uid; it has no default.
     */
    @JsonProperty(required = true, value = "taskId")
    public String taskId;
}
