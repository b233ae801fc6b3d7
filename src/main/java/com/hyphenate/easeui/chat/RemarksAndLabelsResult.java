package com.hyphenate.easeui.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the remark load. remark is null when the key is missing.
 */
public class RemarksAndLabelsResult implements Serializable {

    @Expose
    @SerializedName("remark")
    private String remark;

    public String getRemark() {
        return remark;
    }

}
