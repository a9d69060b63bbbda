/*
 * Response for a report state query. Its ReportInfoVO has the same fields as the list response's,
 * minus unfold and toString, but is a separate type that cannot be used in its place.
 */
package com.velnoza.enhancefox.http.resposeBean;

import java.util.List;

public class ReportQueryStateResponse {
    public List<ReportInfoVO> reportInfos;

    public static class ReportInfoVO {
        public Long id;
        public String reportId;
        public String uid;
        public String reportType;
        public Long reportTime;
        public String detail;
        public String contact;
        public List<String> imgUrl;
        public List<String> imgProblemType;
        public String prompt;
        public String attachUrl;
        public Integer auditStatus;
        public Long auditTime;
    }
}
