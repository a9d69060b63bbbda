/*
 * Response for the report list query: a list of ReportInfoVO entries, each holding one report's
 * fields as returned by the server. Numeric fields are boxed, so missing values stay null rather
 * than 0.
 */
package com.velnoza.enhancefox.http.resposeBean;

import java.util.List;

/***
 * 举报数据列表
 */
public class ReportQueryListResponse {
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
        /**
         * Not sent by the server; it is a primitive that starts false on each new entry.
         */
        public boolean unfold = false;

        @Override
        public String toString() {
            // Lists every field including unfold; null fields print as "null", and the lists print
            // through their own toString.
            return "ReportInfoVO{" +
                    "id=" + id +
                    ", reportId='" + reportId + '\'' +
                    ", uid='" + uid + '\'' +
                    ", reportType='" + reportType + '\'' +
                    ", reportTime=" + reportTime +
                    ", detail='" + detail + '\'' +
                    ", contact='" + contact + '\'' +
                    ", imgUrl=" + imgUrl +
                    ", imgProblemType=" + imgProblemType +
                    ", prompt='" + prompt + '\'' +
                    ", attachUrl='" + attachUrl + '\'' +
                    ", auditStatus=" + auditStatus +
                    ", auditTime=" + auditTime +
                    ", unfold=" + unfold +
                    '}';
        }
    }
}
