/*
 * Gson model for the store-type list, mapping id and typename per entry; each entry can render
 * itself into a container as a tappable text row with a divider after it.
 */
package com.galmerio.android.addstore;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmerio.android.R;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.LayoutModel;

public class LeiXingResult implements Serializable {

    @Expose
    @SerializedName("storeTypeList")
    private List<StoreTypeItem> list;

    public List<StoreTypeItem> getList() {
        return list;
    }

    public void setList(List<StoreTypeItem> list) {
        this.list = list;
    }

    public static class StoreTypeItem {
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("typename")
        private String typeName;

        public int getId() {
            return id;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Inflates the row unattached so it can be tagged and given a listener, adds it, then
         * inflates a divider straight into the container. Returns the row, not the divider; a null
         * vo or listener leaves the row without a click listener.
         */
        public View inflateView(Resources res, LayoutInflater inflater, ViewGroup viewContainer, LayoutModel.ViewOptions vo) {
            final View.OnClickListener clickListener = (vo != null && vo.getClickListener() != null) ? vo.getClickListener() : null;
            final View view = inflater.inflate(R.layout.common_layout_tv_h, viewContainer, false);
            final TextView nameTv = (TextView) view.findViewById(R.id.name_text);
            nameTv.setText(typeName);
            nameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            // Click handlers read this item back from the view_tag tag.
            view.setTag(R.id.view_tag, this);
            view.setOnClickListener(clickListener);
            viewContainer.addView(view);
            inflater.inflate(R.layout.common_h_line, viewContainer, true);
            return view;
        }
    }
}
