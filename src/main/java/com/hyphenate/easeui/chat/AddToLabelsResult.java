/*
 * Gson shape of the data returned by the label endpoints: the label's id and name under "label",
 * and its members under "memberLabelList". Either one may be null, which successLoad checks before
 * use.
 */
package com.hyphenate.easeui.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class AddToLabelsResult implements Serializable {

    @SerializedName("label")
    @Expose
    private labelsName name;

    public List<AddToLabelsItem> getList() {
        return list;
    }

    @SerializedName("memberLabelList")
    @Expose
    private List<AddToLabelsItem> list;

    public labelsName getName() {
        return name;
    }

    public static class labelsName{

        @SerializedName("labelId")
        @Expose
        private long labelId;
        @SerializedName("labelName")
        @Expose
        private String labelName;

        public long getLabelId() {
            return labelId;
        }

        public String getLabelName() {
            return labelName;
        }
    }
}
