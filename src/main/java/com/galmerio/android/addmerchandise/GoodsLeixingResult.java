/*
 * Gson model for a store's goods-type list, each entry read from id and xtypename, and each able
 * to render itself into a container as a tappable text row followed by a divider.
 */
package com.galmerio.android.addmerchandise;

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

public class GoodsLeixingResult implements Serializable {
    @Expose
    @SerializedName("storeGoodsTypeList")
    private List<GoodsTypeItem>  storeGoodsTypeList;

    public List<GoodsTypeItem> getStoreGoodsTypeList() {
        return storeGoodsTypeList;
    }

    public void setStoreGoodsTypeList(List<GoodsTypeItem> storeGoodsTypeList) {
        this.storeGoodsTypeList = storeGoodsTypeList;
    }

    public static class GoodsTypeItem {
        @Expose
        @SerializedName("id")
        private int typeId;

        @Expose
        @SerializedName("xtypename")
        private String typeName;

        /**
         * Inflates the row unattached so it can be tagged and given a listener before it is added;
         * the divider is then inflated straight into the container after it. The returned view is
         * the row, whose view_tag tag is this item for the click handler to read back. A null vo
         * or a vo without a listener leaves the row with no listener.
         */
        public View inflateView(Resources res, LayoutInflater inflater, ViewGroup viewContainer, LayoutModel.ViewOptions vo) {
            final View.OnClickListener clickListener = (vo != null && vo.getClickListener() != null) ? vo.getClickListener() : null;
            final View view = inflater.inflate(R.layout.common_layout_tv_h, viewContainer, false);
            final TextView nameTv = (TextView) view.findViewById(R.id.name_text);
            nameTv.setText(typeName);
            // Clears any drawables the shared row layout puts around the text.
            nameTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            view.setTag(R.id.view_tag, this);
            view.setOnClickListener(clickListener);
            viewContainer.addView(view);
            inflater.inflate(R.layout.common_h_line, viewContainer, true);
            return view;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
