/*
 * Gson fills notice_image_list from the JSON key of the same name; because the elements are typed
 * Object, Gson gives each one its generic form, such as a map, string or number.
 */
package com.galmerio.android.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NoticeImageResult implements Serializable {
    @Expose
    @SerializedName("notice_image_list")
    private List<Object> notice_image_list;

    public List<Object> getNotice_image_list() {
        return notice_image_list;
    }

    public void setNotice_image_list(List<Object> notice_image_list) {
        this.notice_image_list = notice_image_list;
    }
}
