/*
 * Gson-mapped response with two lists of labels, read from friendLabel and memberLabelList, where
 * each entry holds a label id and a name exposed through getters.
 */
package com.hyphenate.easeui.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LabelsResult implements Serializable {

    /**
     * Filled from the JSON key friendLabel and stays null if that key is absent; getList_one
     * returns this same list object.
     */
    @Expose
    @SerializedName("friendLabel")
    private List<labelsList> list_one;

    /**
     * Filled from memberLabelList; getList_all returns it directly, or null when the key is
     * missing.
     */
    @Expose
    @SerializedName("memberLabelList")
    private List<labelsList> list_all;

    public List<labelsList> getList_all() {
        return list_all;
    }
    public List<labelsList> getList_one() {
        return list_one;
    }

    public static class labelsList{

        @Expose
        @SerializedName("labelId")
        private long labelId;

        @Expose
        @SerializedName("labelName")
        private String labelName;

        public long getLabelId() {
            return labelId;
        }
        public String getLabelName() {
            return labelName;
        }
    }
}
