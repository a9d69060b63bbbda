/*
 * Response holding the submission result flag and the reportId of the new report.
 */
package com.velnoza.enhancefox.http.resposeBean;

public class ReportTaskResponse {
    public Boolean reportSuccess;

    public String reportId;
}
