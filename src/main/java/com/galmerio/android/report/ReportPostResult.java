/*
 * Wraps the server's report reason list; because the elements are typed Object, Gson yields maps,
 * lists, strings, booleans or Double numbers for each JSON element.
 */
package com.galmerio.android.report;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ReportPostResult implements Serializable {
    @Expose
    @SerializedName("reportReasonList")
    private List<Object> reportReasonList;

    public List<Object> getReportReasonList() {
        return reportReasonList;
    }

    public void setReportReasonList(List<Object> reportReasonList) {
        this.reportReasonList = reportReasonList;
    }
}
