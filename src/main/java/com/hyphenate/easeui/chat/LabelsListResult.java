/*
 * Gson model for /label/selectList: the memberLabelList array parsed into LabelsListItem rows, or
 * null when that key is absent.
 */
package com.hyphenate.easeui.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LabelsListResult implements Serializable {

    @Expose
    @SerializedName("memberLabelList")
    private List<LabelsListItem> list;

    public List<LabelsListItem> getList() {
        return list;
    }

    public void setList(List<LabelsListItem> list) {
        this.list = list;
    }
}
