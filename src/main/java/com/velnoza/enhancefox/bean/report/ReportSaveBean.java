/*
 * Holds a single report id, set by the constructor or directly through the public field.
 */
package com.velnoza.enhancefox.bean.report;

public class ReportSaveBean {

    public String reportId;

    public ReportSaveBean() {
    }

    public ReportSaveBean(String reportId) {
        this.reportId = reportId;
    }
}
