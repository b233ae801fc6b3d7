/*
 * Gson model for the complaint-reason response: a list of reasons, each with an id, a display
 * name, a type and a reason id. Each ReportReasonListBean can also build its own list row, and it
 * tags that row with itself so a click handler can recover the bean from the view.
 */
package com.hyphenate.easeui.chat;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.hyphenate.easeui.R;

import java.io.Serializable;
import java.util.List;

import unnamed.FormatUtils;
import unnamed.LayoutModel;

public class ReportPostResult implements Serializable {


    /**
     * Null when the JSON lacks reportReasonList; the getter returns this list object itself.
     */
    @Expose
    @SerializedName("reportReasonList")
    private List<ReportReasonListBean> reportReasonList;

    public List<ReportReasonListBean> getReportReasonList() {
        return reportReasonList;
    }

    public void setReportReasonList(List<ReportReasonListBean> reportReasonList) {
        this.reportReasonList = reportReasonList;
    }

    public static class ReportReasonListBean implements Serializable {

        /**
         * Mapped from the JSON key id and returned by getId; ReportPostFragment uses -1 here to
         * mean no selection.
         */
        @Expose
        @SerializedName("id")
        private long itemId;

        /**
         * Holds the JSON name field, which serves as the row's display text and as the remark sent
         * with a report.
         */
        @Expose
        @SerializedName("name")
        private String remark;

        @Expose
        @SerializedName("type")
        private int type;

        /**
         * Mapped from the JSON key reasonId and kept separate from the id field.
         */
        @Expose
        @SerializedName("reasonId")
        private long pid;

        /**
         * The int argument widens to the long id; the other fields start as null or 0.
         */
        public ReportReasonListBean( int itemId){
            this.itemId = itemId;
        }

        public long getId() {
            return itemId;
        }

        public void setId(long id) {
            this.itemId = id;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String name) {
            this.remark = name;
        }

        public long getPid() {
            return pid;
        }

        public void setPid(long pid) {
            this.pid = pid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public View createView(Resources resources, LayoutInflater layoutInflater, ViewGroup viewGroup, LayoutModel.ViewOptions viewOptions){
            View bindRootView = layoutInflater.inflate(R.layout.repost_post_list, viewGroup, false);
            // When the name is blank, the text view keeps whatever text the layout gives it.
            if (!FormatUtils.isBlank(remark)) {
                TextView nameTV = (TextView) bindRootView.findViewById(R.id.tv_name);
                nameTV.setText(remark);
            }
            TextView checkIcon = (TextView) bindRootView.findViewById(R.id.pay_flag);
            // Every row starts unselected; selectView later shows the mark only on the tapped row.
            checkIcon.setVisibility(View.INVISIBLE);
            // Stores the bean on the row under view_tag10, the key that selectView reads to learn
            // the chosen reason.
            bindRootView.setTag(R.id.view_tag10, this);
            return bindRootView;
        }
    }
}
